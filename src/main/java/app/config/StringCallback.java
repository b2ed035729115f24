package app.config;

/**
 * Receives a text result (a file read by MediaExporter).
 */
public interface StringCallback<T> {
    void onResult(T result);
}
