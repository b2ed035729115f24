/*
 * Turns a FileParcel into a FileDescriptorResult, with the status from
 * ResultCodeMapper.toStatus(fileId), and delivers it once.
 */
package wearable;

final class FileResultCallback extends ResultCallbackBase {
    public FileResultCallback(com.google.android.gms.common.api.internal.e_2 callback) {
        super(callback);
    }

    @Override
    public final void onFileParcel(FileParcel fileParcel) {
        setResultOnce(new FileDescriptorResult(ResultCodeMapper.toStatus(fileParcel.fileId), fileParcel.descriptor));
    }
}
