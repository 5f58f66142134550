/*
 * A Glide model loader whose fetcher returns the string model unchanged, so a string travels
 * through Glide's pipeline as its own data. One shared instance is created lazily with
 * double-checked locking on the volatile field.
 */
package app.cleaner.core;

public class PassThroughStringFactory implements com.bumptech.glide.load.model.ModelLoader<String, String> {
    public static volatile PassThroughStringFactory sInstance;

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
    public com.bumptech.glide.load.data.DataFetcher<String> getResourceFetcher(final String model, int width, int height) {
        return new com.bumptech.glide.load.data.DataFetcher<String>() {
            public String id;

            @Override
            public void cleanup() {
            }

            @Override
            public String loadData(com.bumptech.glide.Priority priority) throws Exception {
                return model;
            }

            @Override
            public void cancel() {
            }

            @Override
            public String getId() {
                // The id is built once per fetcher by prefixing the model, so equal strings give
                // equal ids.
                if (id == null) {
                    id = "PassThroughString" + model;
                }
                return id;
            }
        };
    }
}
