/*
 * Offers a grid of predefined avatars plus an upload button that leads to a choice between camera
 * and gallery. Tapping an avatar records its index and dismisses the dialog; onDismiss forwards to
 * the registered listener, which can then read getSelectedAvatar. The upload path starts the
 * camera or a gallery picker through the hosting activity with request code 1, so the result goes
 * to the activity's onActivityResult rather than to this fragment. For the camera, the output URI
 * is kept and exposed through the getter and setter.
 */
package at.sollaria.knowledgepulse.gui.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Avatar;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.helpers.KPSingleChoiceListAdapter;
import at.sollaria.knowledgepulse.gui.helpers.UserProfileDrawable;
import at.sollaria.knowledgepulse.helpers.CameraImageContentProvider;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserProfileImagePickerDialogFragment extends DialogFragment {
    /**
     * -1 means no avatar is chosen; any other value is an index into mAvatars.
     */
    private int mAvatarIndex = -1;
    private List<Avatar> mAvatars = new ArrayList<Avatar>();
    private DialogInterface.OnDismissListener mOnDismissListener;
    private Uri currentCameraImageUri;

    public UserProfileImagePickerDialogFragment() {
    }

    public void setAvatars(List<Avatar> avatars) {
        mAvatars = avatars;
    }

    /**
     * Looks the avatar up in the current list with equals, so setAvatars must be called first; an
     * avatar that is not in the list gives -1, the same as null.
     */
    public void setCurrentAvatar(Avatar avatar) {
        if(avatar != null) {
            mAvatarIndex = mAvatars.indexOf(avatar);
        } else {
            mAvatarIndex = -1;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        KPAlertDialog.Builder builder =
                new KPAlertDialog.Builder(getActivity());

        // Getting the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_userprofileimage, null);
        initWidgets(view);
        builder.setView(view);
        builder.setTitle(R.string.profile_choosePicture);

        KPAlertDialog dialog = builder.create();

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);

        return dialog;
    }

    private void initWidgets(View view) {
        Button uploadButton = (Button) view.findViewById(R.id.userprofileimagedialog_uploadPicture);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });

        if(mAvatars != null) {
            // Four avatars per table row.
            inflateAvatars(view, 4);
        }
    }

    private void inflateAvatars(View mView, int rowsize) {

        TableLayout table = (TableLayout) mView.findViewById(R.id.userprofileimagedialog_table);
        TableRow currentrow = null;

        // The iconsize dimension is truncated to whole pixels, and this one params object is
        // shared by every avatar view.
        TableRow.LayoutParams avatarparams = new TableRow.LayoutParams((int) getResources().getDimension(R.dimen.iconsize), (int) getResources().getDimension(R.dimen.iconsize));

        int spacing = getResources().getDimensionPixelSize(R.dimen.microPadding);
        avatarparams.setMargins(spacing, spacing, spacing, spacing);

        // A new row starts at every multiple of rowsize, so six avatars with rowsize 4 fill one
        // row of 4 and one of 2. Because i starts at 0, currentrow is set before the first
        // addView.
        for (int i = 0; i < mAvatars.size(); i++) {
            if (i % rowsize == 0) {
                currentrow = new TableRow(this.getActivity());
                table.addView(currentrow);
            }

            final int avatarIndex = i;

            ImageView avatarView = new ImageView(this.getActivity());
            avatarView.setLayoutParams(avatarparams);

            // Each avatar's byte data is decoded into a bitmap while the dialog is built.
            UserProfileDrawable avatarDrawable = new UserProfileDrawable(BitmapFactory.decodeByteArray(mAvatars.get(i).getData(), 0, mAvatars.get(i).getData().length), 0);
            avatarView.setImageDrawable(avatarDrawable);

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is set before dismiss so that the dismiss listener already sees
                    // the new selection.
                    mAvatarIndex = avatarIndex;
                    UserProfileImagePickerDialogFragment.this.dismiss();
                }
            });

            currentrow.addView(avatarView);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the superclass's own dismiss handling.
        if(mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    public Avatar getSelectedAvatar() {
        // An index that is out of range for the current list yields null instead of throwing.
        if(mAvatarIndex >= 0 && mAvatarIndex < mAvatars.size()) {
            return mAvatars.get(mAvatarIndex);
        } else {
            return null;
        }
    }

    // Lets the user choose between camera and gallery as image source
    public void showImageSourceDialog() {
        final String autoChoose[] = {
                getString(R.string.CCard_ImageSourceSelection_Camera),
                getString(R.string.CCard_ImageSourceSelection_Gallery)
        };

        KPAlertDialog.Builder dialogBuilder = new KPAlertDialog.Builder(this.getActivity());
        dialogBuilder.setTitle(R.string.CCard_ImageSourceSelection_Title);

        dialogBuilder.setSingleChoiceItems(
                new KPSingleChoiceListAdapter(this.getActivity(), autoChoose), -1,
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_PICK);
                    // The source is identified by comparing the label with the same resource
                    // strings, not by the row position.
                    if (autoChoose[which].equals(getString(R.string.CCard_ImageSourceSelection_Camera))) {

                        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CAMERA);
                        // Without the camera permission, a request is made and
                        // onRequestPermissionsResult starts the camera once it is granted; a
                        // denial starts nothing.
                        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                            triggerCamera();
                        } else {
                            FragmentCompat.requestPermissions(UserProfileImagePickerDialogFragment.this, new String[] {Manifest.permission.CAMERA},
                                    1);
                        }

                    } else if (autoChoose[which].equals(getString(R.string.CCard_ImageSourceSelection_Gallery))) {
                        i.setType("image/*");
                        // The picker is started on the activity, so its result is delivered there.
                        UserProfileImagePickerDialogFragment.this.getActivity().startActivityForResult(i, 1);
                    }
                }
        );

        dialogBuilder.show(SkinDialogHelper.getInstance());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked and only the first result counts; an empty result array, as
        // for a cancelled request, does nothing.
        if(grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                triggerCamera();

            }
        }
    }

    private void triggerCamera() {
        Time now = new Time();
        now.setToNow();

        // The file name is the current time in milliseconds plus ".jpg", so each capture gets a
        // new name.
        String imageFileName = now.toMillis(false) + ".jpg";

        Intent popCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // set where we want to save our image
        currentCameraImageUri = CameraImageContentProvider.getContentUri(imageFileName);

        // On QNX the image path points into the app's files directory and no output URI is passed
        if(System.getProperty("os.name").equals("qnx")) {
            File fc = this.getActivity().getFilesDir();
            currentCameraImageUri = Uri.parse(fc.getAbsolutePath() + "/" + imageFileName);
        } else {
            // On other systems, the camera app writes the photo to this content URI.
            popCamera.putExtra(MediaStore.EXTRA_OUTPUT, currentCameraImageUri);
        }
        // This uses request code 1, the same as the gallery pick; the stored URI is what points to
        // the captured image.
        UserProfileImagePickerDialogFragment.this.getActivity().startActivityForResult(popCamera, 1);
    }

    public Uri getCurrentCameraImageUri() {
        return currentCameraImageUri;
    }

    /**
     * Lets the caller put the URI back if it is held outside this fragment instance.
     */
    public void setCurrentCameraImageUri(Uri currentCameraImageUri) {
        this.currentCameraImageUri = currentCameraImageUri;
    }

}
