package app.cleaner.core;

/**
 * Returns the model string as the loaded result, with no work done and no cancellation.
 */
public class PassThroughStringFactory implements d.b.a.k.j.k_2<String, String> {
    public static volatile PassThroughStringFactory sInstance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static PassThroughStringFactory getInstance() {
        if (sInstance == null) {
            synchronized (PassThroughStringFactory.class) {
                if (sInstance == null) {
                    sInstance = new PassThroughStringFactory();
                }
            }
        }
        return sInstance;
    }

    @Override
    public d.b.a.k.h.c<String> a(final String model, int width, int height) {
        return new d.b.a.k.h.c<String>() {
            public String id;

            @Override
            public void b() {
            }

            @Override
            public String a(d.b.a.f_2 priority) throws Exception {
                return model;
            }

            @Override
            public void cancel() {
            }

            @Override
            public String getId() {
                // Built lazily and cached, so every call on one fetcher returns the same id for
                // its model.
                if (id == null) {
                    id = "PassThroughString" + model;
                }
                return id;
            }
        };
    }
}
