package app.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.norritec.fm.FileDialogListener;

/**
 * Dialog state shared by listeners; target is told of the chosen option.
 */
public class DialogHolder {
	public AlertDialog.Builder builder;
	public String currentPath = "";
	public String selectedName = "";
	public View view;
	public Activity activity;
	public FileDialogListener target;
	public String positiveText = "";
	public String negativeText = "";
}
