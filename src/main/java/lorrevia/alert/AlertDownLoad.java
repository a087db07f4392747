/*
 * An Alert whose body is a download progress layout rather than item rows, and which cannot be
 * cancelled. The constructor installs the layout as view, so create() adds it when the dialog is
 * shown; callers move progressBar and fill the two size labels.
 */
package lorrevia.alert;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrevia.R;

@SuppressWarnings("unused")
public class AlertDownLoad extends Alert {

	public ProgressBar progressBar;

	private LinearLayout progressView;

	private TextView curentTextView ;

	private TextView maxTextView;

	public AlertDownLoad(Context context) {
		super(context);
		showDownloadProgress();
	}

	private void showDownloadProgress() {
		is_on_cancel = false;
		progressView = (LinearLayout) inflater.inflate(R.layout.down_load, null);
		progressBar = (ProgressBar) progressView.findViewById(R.id.downLoadProgressBar);
		progressView.setPadding(10, 20, 10, 50);
		curentTextView = (TextView)  progressView.findViewById(R.id.downLoadCurentSize);
		maxTextView = (TextView)  progressView.findViewById(R.id.downLoadMaxSize);
		// Because view is set here, initView never inflates its own container, so any addItem rows
		// would be added to this layout.
		view = progressView;
	}

	public void setMaxSize(String maxSize){
		if(maxTextView!=null)
			maxTextView.setText(maxSize);
	}

	public void setCurentSize(String size){
		if(curentTextView!=null)
			curentTextView.setText(size);
	}


}
