package app.core;

/**
 * The Resource states under the name some screens use; the values are Status2's, so they compare
 * equal to Resource.status.
 */
public final class Status {
    public static final Status2 SUCCESS = Status2.SUCCESS;
    public static final Status2 ERROR = Status2.ERROR;
    public static final Status2 LOADING = Status2.LOADING;

    private Status() {
    }
}
