// Stand-in for the ad SDK's ad source (vendor) identity: a name, equal by name.
package sdk.core;

public class AdSource {

    private final String name;

    public AdSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AdSource && name != null && name.equals(((AdSource) obj).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
