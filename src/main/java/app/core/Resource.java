/*
 * Immutable wrapper that pairs a payload with a Status2 state and an optional message. It is built
 * through the error, loading and success factories, and only error sets a message. Equality and
 * hashing take status, message and data into account.
 */
package app.core;

public class Resource<T> {

    public final Status2 status;

    public final T data;

    public final String message;

    public Resource(Status2 status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(Status2.ERROR, data, msg);
    }



    public static <T> Resource<T> loading( T data) {
        return new Resource<>(Status2.LOADING, data, null);
    }



    public static <T> Resource<T> success( T data) {
        return new Resource<>(Status2.SUCCESS, data, null);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource resource = (Resource) o;

        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        // A null message or null data matches only a null on the other side.
        return data != null ? data.equals(resource.data) : resource.data == null;
    }



    @Override
    public int hashCode() {
        // Combines the three fields with the multiplier 31, so equal resources hash alike. The
        // factories never pass a null status, which this line dereferences.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
    
    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
