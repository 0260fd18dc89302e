/*
 * Lets the user type a voucher code, spaces it into groups as it is typed, and submits it in a
 * SubmitVoucherCodeTask with this dialog as observer. When the task reports a collection of
 * activated courses, a success dialog lists them. If any were activated, a refresh broadcast is
 * sent and the my-courses screen is opened with a refresh flag, and then this dialog closes.
 */
package at.sollaria.knowledgepulse.gui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.gui.tasks.SubmitVoucherCodeTask;
import at.sollaria.knowledgepulse.gui.tasks.TaskObserver;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.util.Collection;

public class RedeemVoucherDialog extends DialogFragment implements TaskObserver {
	private EditText mEtVoucherCode;
	private TextWatcher mTextChangedListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    KPAlertDialog.Builder builder = new KPAlertDialog.Builder(getActivity());
	    // Get the layout inflater
	    LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_redeemvoucher, null);
        initWidgets(view);
        builder.setView(view);
        builder.setTitle(R.string.dialogtitle_redeemVoucher);

		KPAlertDialog dialog = builder.create();

        // The content container gets a minimum width equal to the screen width capped at 360 dp:
        // at density 2.0, a 1080 px screen gives 720 px and a 600 px screen gives 600 px.
        DisplayMetrics met = this.getActivity().getResources().getDisplayMetrics();
        ((View)view.getParent()).setMinimumWidth(
                (int)((met.widthPixels > 360f * met.density)
                        ? 360f * met.density : met.widthPixels));

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);

        return dialog;
	}
	
	private void initWidgets(View view) {
		mEtVoucherCode = (EditText) view.findViewById(R.id.voucher_code_input);
		
		// Groups the voucher code into blocks of four characters separated by spaces
		mTextChangedListener = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
			@Override
			public void afterTextChanged(Editable s) {
				StringBuilder input = new StringBuilder(s.toString());
				char iChar;
				
				int i=0;
			    // Every fifth position (index 4, 9, 14 ...) must hold a space and no other
			    // position may. A missing separator is inserted, and a stray space elsewhere is
			    // deleted without advancing i, so the next character is checked at the same index.
			    // For example, "ABCDE" becomes "ABCD E" and "AB CD" becomes "ABCD".
			    while(i < input.length()) {
			        iChar = input.charAt(i);
			        if((i+1)%5 == 0) {
			        	if(iChar != ' ') input.insert(i, ' ');
			        } else {
			        	if(iChar == ' ') {
			        		input.deleteCharAt(i);
			        		continue;
			        	}	
			        }
			        i++;
			    }
				
			    // Replacing the text fires afterTextChanged again; the second pass finds nothing
			    // to change, and this equality check ends the recursion.
			    if(!s.toString().equals(input.toString())) {
			    	s.replace(0, s.length(), (CharSequence)(input.toString()));
				}
			}
		};
		
		mEtVoucherCode.addTextChangedListener(mTextChangedListener);

		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RedeemVoucherDialog.this.dismiss();
			}
		});
		
		view.findViewById(R.id.btn_redeemVoucher).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is submitted with its separating spaces, exactly as shown in the field.
				new SubmitVoucherCodeTask(RedeemVoucherDialog.this, null).execute(new String[] {
						RedeemVoucherDialog.this.mEtVoucherCode.getText().toString()
				});
			}
		});
	}

	/**
	 * Progress is not shown.
	 */
	@Override
	public void updateProgress(int done, int total) {

	}

	@Override
	@SuppressWarnings("unchecked")
	public void taskCompleted(Object task, Object result) {
		if(task instanceof SubmitVoucherCodeTask) {
			// Only a Collection counts as success; null or any other result skips the success
			// dialog and leaves this dialog open. The cast is unchecked, so the elements are taken
			// to be Course objects.
			if(result != null && result instanceof Collection) {
				Collection<Course> activatedCourses = (Collection<Course>) result;
				
				new KPAlertDialog.Builder(getActivity())
					.setTitle(R.string.dialogtitle_redeemVoucherSuccess)
					.setMessage(getSuccessMessage(activatedCourses))
					.setNeutralButton(R.string.btn_ok, null)
					.show(SkinDialogHelper.getInstance());
				
				// An empty collection still gets the success dialog, with the no-courses text, but
				// triggers no refresh or navigation.
				if(activatedCourses.size() > 0) {
					getActivity().sendBroadcast(new Intent("extra_refreshCourseList")); //tell everyone interested that data has changed

					//update mycourses view
					Intent myIntent = new Intent();
					myIntent.setClass(getContext(), NeoMyCoursesScreen.class);
					// CLEAR_TOP brings back an existing my-courses screen from the back stack and
					// closes the activities above it.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.putExtra("extra_refreshCourseList", true);
					startActivity(myIntent);
				}

				dismiss();
			}
		}
	}
	
	private String getSuccessMessage(Collection<Course> activatedCourses) {
		if (activatedCourses.size() == 0) {
			return getString(R.string.dialogtext_redeemVoucherSuccessNoCourses);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(getString(R.string.dialogtext_redeemVoucherSuccess));
			for (Course course : activatedCourses) {
				// Each title goes on its own line after a bullet, below the success text.
				builder.append("\n").append("\u2022 ").append(course.getTitle());
			}
			return builder.toString();
		}
	}
}
