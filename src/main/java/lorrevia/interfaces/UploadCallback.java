/*
 * Callbacks for an upload's progress, cancellation, result string and failure.
 */
package lorrevia.interfaces;

public interface UploadCallback {
	
	public void onUploading();
	public void onCancelled();
	public void onComplete(String result);
	public void onFailed(Exception e);

}
