package at.sollaria.knowledgepulse.rsa_legacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;

import java.lang.ref.WeakReference;

/**
 * A Dialog with no title bar that uses the kp_dialog layout. It is configured through Builder,
 * which fills the title, icon, message, list, custom view and buttons into views looked up by id.
 */
public class KPAlertDialog extends Dialog implements DialogInterface {

    public int mCheckedItem;

    public KPAlertDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the platform throws. The
        // transparent window background lets the kp_dialog layout draw its own background.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.kp_dialog);
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog's list view is prepared.
     */
    public interface OnPrepareListViewListener {

        /**
         * This method will be invoked before the dialog is shown.
         *
         * @param listView the {@link ListView} used by the {@link KPAlertDialog}
         */
        void onPrepareListView(ListView listView);
    }

    /**
     * Builder class for {@link KPAlertDialog} objects.
     * <p>
     * After setting the desired options, calling {@link #create()} will return the
     * {@link KPAlertDialog} created with those options; {@link #show(SkinningHook)}
     * creates and shows it.
     */
    public static final class Builder {

        // Members
        private final KPAlertParams P;
        private final LayoutInflater mInflater;
        private final KPAlertDialog mDialog;

        /*
            All the required buttons of the dialog.
         */
        private Button            mButtonPositive;
        private Button            mButtonNegative;
        private Button            mButtonNeutral;

        /*
            All the messages that should be sent to the handler when a button is pushed.
         */
        private Message mButtonPositiveMessage;
        private Message mButtonNegativeMessage;
        private Message mButtonNeutralMessage;

        /*
            It receives the messages sent when a button is pushed.
         */
        private Handler mHandler;

        /**
         * Constructs a new <code>KPAlertDialog.Builder</code>.
         *
         * @param context the parent context
         */
        public Builder(Context context) {
            P = new KPAlertParams(context);
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created once per Builder. create() configures and returns this same
            // instance every time, and the button handler is tied to it.
            mDialog = new KPAlertDialog(P.mContext);
            // Handler() binds to the looper of the calling thread and throws if there is none, so
            // the Builder must be constructed on a thread with a Looper, normally the main thread.
            // All click listeners and the dismissal run on that thread.
            mHandler = new ButtonHandler(mDialog);
        }

        /**
         * Sets the title to display in the dialog.
         *
         * @param title The title to display in the dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        /**
         * Sets the title to display in the dialog.
         *
         * @param titleId The resource id of the string to display as the title in the dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setTitle(int titleId) {
            // The resource is resolved now with the Builder's context, not when the dialog is
            // created.
            P.mTitle = P.mContext.getString(titleId);
            return this;
        }

        /**
         * Sets the icon to display as the dialog icon.
         *
         * @param iconId The resource id of the drawable to use as the icon.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setIcon(int iconId) {
            P.mIcon = P.mContext.getResources().getDrawable(iconId);
            return this;
        }

        /**
         * Sets the icon to display as the dialog icon.
         *
         * @param icon The drawable to use as the icon.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        /**
         * Sets the message to display in the dialog.
         *
         * @param messageId The resource id of the string to display as the message in the dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getString(messageId);
            return this;
        }

        /**
         * Sets the message to display in the dialog.
         *
         * @param message The CharSequence message to display in the dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.  Default is true.
         *
         * @param cancelable Whether the dialog is cancelable or not.  Default is true.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         *
         * @see DialogInterface.OnCancelListener
         *
         * @param onCancelListener The {@link DialogInterface.OnCancelListener} to use.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * Sets a custom view, given by its layout resource ID, to be displayed as the
         * content of the dialog.
         *
         * @param customViewId The custom view resource ID to display in the dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setView(int customViewId) {
            P.mCustomViewId = customViewId;
            return this;
        }

        /**
         * Sets a custom view to be displayed as the content of the dialog.
         *
         * <p>If you require a more customized content view, you can provide
         * an inflated view here.</p>
         *
         * @param view The view to display in the content area of the dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setView(View view) {
            P.mCustomView = view;
            return this;
        }

        /**
         * Sets the text and the listener of the positive button.
         *
         * @param textId The resource id of the text to display in the positive button.
         * @param listener The {@link DialogInterface.OnClickListener} to use, or null.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(P.mContext.getString(textId), listener);
        }

        /**
         * Sets the text and the listener of the positive button.
         *
         * @param text The text to display in the positive button.
         * @param listener The {@link DialogInterface.OnClickListener} to use, or null.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }
        /**
         * Sets the text and the listener of the negative button.
         *
         * @param textId The resource id of the text to display in the negative button.
         * @param listener The {@link DialogInterface.OnClickListener} to use, or null.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(P.mContext.getString(textId), listener);
        }

        /**
         * Sets the text and the listener of the negative button.
         *
         * @param text The text to display in the negative button.
         * @param listener The {@link DialogInterface.OnClickListener} to use, or null.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }
        /**
         * Sets the text and the listener of the neutral button.
         *
         * @param textId The resource id of the text to display in the neutral button.
         * @param listener The {@link DialogInterface.OnClickListener} to use, or null.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setNeutralButton(int textId, OnClickListener listener) {
            return setNeutralButton(P.mContext.getString(textId), listener);
        }

        /**
         * Sets the text and the listener of the neutral button.
         *
         * @param text The text to display in the neutral button.
         * @param listener The {@link DialogInterface.OnClickListener} to use, or null.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of
         * the selected item via the supplied listener.
         *
         * @param rItemsId The resource ID of the item array to be displayed in the dialog
         *                 as the content
         * @param checkedItem specifies which item is checked. If -1 no items are checked.
         * @param onItemClickListener notified when an item on the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(int rItemsId, int checkedItem,
                                            OnClickListener onItemClickListener) {
            // getTextArray keeps any styling in the string array resources.
            P.mItems = P.mContext.getResources().getTextArray(rItemsId);
            P.mOnClickListener = onItemClickListener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        /**
         *  Set a list of items to be displayed in the dialog as the content, you will be
         *  notified of the selected item via the supplied listener.
         *
         * @param rItemsId The resource ID of the item array to be displayed in the dialog
         *                 as the content
         * @param checkedItem specifies which item is checked. If -1 no items are checked.
         * @param onItemClickListener notified when an item on the list is clicked.
         * @param onItemLongClickListener notified when an item on the list is clicked and held.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(int rItemsId, int checkedItem,
                                            OnClickListener onItemClickListener,
                                            AdapterView.OnItemLongClickListener onItemLongClickListener) {
            P.mItems = P.mContext.getResources().getTextArray(rItemsId);
            P.mOnClickListener = onItemClickListener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            P.mOnLongClickListener = onItemLongClickListener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified
         * of the selected item via the supplied listener.
         *
         * @param cursor The cursor to retrieve the items from.
         * @param checkedItem specifies which item is checked. If -1 no items are checked.
         * @param labelColumn The column name on the cursor containing the string to display in a
         *                    label.
         * @param onClickListener notified when an item on the list is clicked.
         * @param onLongClickListener notified when an item on the list is clicked and held.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                                            OnClickListener onClickListener,
                                            AdapterView.OnItemLongClickListener onLongClickListener) {
            P.mCursor = cursor;
            P.mOnClickListener = onClickListener;
            P.mCheckedItem = checkedItem;
            P.mLabelColumn = labelColumn;
            P.mIsSingleChoice = true;
            P.mOnLongClickListener = onLongClickListener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of
         * the selected item via the supplied listener.
         *
         * @param items the items to be displayed.
         * @param checkedItem specifies which item is checked. If -1 no items are checked.
         * @param onClickListener notified when an item on the list is clicked.
         * @param onLongClickListener notified when an item on the list is clicked and held.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            OnClickListener onClickListener,
                                            AdapterView.OnItemLongClickListener onLongClickListener) {
            P.mItems = items;
            P.mOnClickListener = onClickListener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            // Clearing the multi-choice flag lets this call override an earlier
            // setMultiChoiceItems.
            P.mIsMultiChoice = false;
            P.mOnLongClickListener = onLongClickListener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of
         * the selected item via the supplied listener.
         *
         * @param items the items to be displayed.
         * @param checkedItem specifies which item is checked. If -1 no items are checked.
         * @param onClickListener notified when an item on the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            OnClickListener onClickListener) {
            P.mItems = items;
            P.mOnClickListener = onClickListener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            P.mIsMultiChoice = false;
            return this;
        }

        /**
         * Set the input {@link ListAdapter} for checkable items.
         *
         * @param adapter The {@link ListAdapter} to supply the content of the dialog.
         * @param checkedItem Specifies which item should be checked by default.
         * @param onClickListener The listener that will be notified when an item
         *                        in the list is clicked.
         * @param onLongClickListener notified when an item on the list is clicked and held.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                            OnClickListener onClickListener,
                                            AdapterView.OnItemLongClickListener onLongClickListener) {
            P.mAdapter = adapter;
            P.mOnClickListener = onClickListener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            P.mOnLongClickListener = onLongClickListener;
            return this;
        }

        /**
         * Set the input {@link ListAdapter} for checkable items.
         *
         * @param adapter The {@link ListAdapter} to supply the content of the dialog.
         * @param checkedItem Specifies which item should be checked by default.
         * @param onClickListener The listener that will be notified when an item
         *                        in the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                            OnClickListener onClickListener) {
            P.mAdapter = adapter;
            P.mOnClickListener = onClickListener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        /**
         * Set a listener to be invoked when an item in the list is selected.
         *
         * @param onItemSelectedListener The listener instance.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setOnItemSelectedListener(
                AdapterView.OnItemSelectedListener onItemSelectedListener) {
            P.mOnItemSelectedListener = onItemSelectedListener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be
         * notified when the selected item is checked/unchecked.
         *
         * @param itemsId The resource ID of the item array to be displayed in the dialog
         *                as the content
         * @param checkedItems  specifies which items are checked. It should be null in
         *                      which case no items are checked. If non null it must be
         *                      exactly the same length as the array of items.
         * @param onCheckboxClickListener  notified when an item on the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                           final OnMultiChoiceClickListener onCheckboxClickListener)
        {
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnCheckboxClickListener = onCheckboxClickListener;
            P.mCheckedItems = checkedItems;
            P.mIsMultiChoice = true;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified
         * when the selected item is checked/unchecked.
         *
         * @param items  the text of the items to be displayed in the list.
         * @param checkedItems  specifies which items are checked. It should be null in which
         *                      case no items are checked. If non null it must be exactly the
         *                      same length as the array of items.
         * @param onCheckboxClickListener  notified when an item on the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           final OnMultiChoiceClickListener onCheckboxClickListener)
        {
            P.mItems = items;
            P.mOnCheckboxClickListener = onCheckboxClickListener;
            P.mCheckedItems = checkedItems;
            P.mIsMultiChoice = true;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified
         * when the selected item is checked/unchecked.
         *
         * @param cursor the cursor used to provide the items.
         * @param isCheckedColumn specifies the column name on the cursor to use to determine
         *                        whether a checkbox is checked or not. It must return an integer
         *                        value where 1 means checked and 0 means unchecked.
         * @param labelColumn  The column name on the cursor containing the string to display
         *                     in the label.
         * @param onCheckboxClickListener  notified when an item on the list is clicked. The
         *                                 dialog will not be dismissed when an item is clicked.
         *                                 It will only be dismissed if clicked on a button, if no
         *                                 buttons are supplied it's up to the user to dismiss the
         *                                 dialog.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                                           String labelColumn,
                                           final OnMultiChoiceClickListener onCheckboxClickListener)
        {
            P.mCursor = cursor;
            P.mOnCheckboxClickListener = onCheckboxClickListener;
            P.mIsCheckedColumn = isCheckedColumn;
            P.mLabelColumn = labelColumn;
            P.mIsMultiChoice = true;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         *
         * @param itemsId The resource ID of the item array to be displayed in
         *                the dialog as the content
         * @param onItemClickListener  notified when an item on the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setItems(int itemsId, OnClickListener onItemClickListener) {
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnClickListener = onItemClickListener;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content,
         * you will be notified of the selected item via the supplied listener.
         *
         * @param items the items to be displayed.
         * @param onItemClickListener  notified when an item on the list is clicked.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setItems(CharSequence[] items, OnClickListener onItemClickListener) {
            P.mItems = items;
            P.mOnClickListener = onItemClickListener;
            return this;
        }

        /**
         * Set a headerView to be displayed in the dialog.
         *
         * @param headerView the headerView to be displayed.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setHeaderView(View headerView) {
            P.mHeaderView = headerView;
            return this;
        }

        /**
         * Set a footerView to be displayed in the dialog.
         *
         * @param footerView the footerView to be displayed.
         *
         * @return This KPAlertDialog.Builder object to allow for chaining of calls to set methods.
         */
        public Builder setFooterView(View footerView) {
            P.mFooterView = footerView;
            return this;
        }

        /**
         * Creates a {@link KPAlertDialog} with the arguments supplied to this builder.
         *
         * <p>Calling this method does not display the dialog; use
         * {@link #show(SkinningHook)} for that.</p>
         *
         * @return a {@link KPAlertDialog} built with the parameters supplied.
         */
        public KPAlertDialog create() {

            TextView   mTitleView;
            ImageView  mIconView;
            TextView   mMessageView;
            ListView   mListView;
            View       mFooterView;

            mTitleView                 = (TextView) mDialog.findViewById(R.id.alertTitle);
            mIconView                  = (ImageView) mDialog.findViewById(R.id.icon);
            mMessageView               = (TextView) mDialog.findViewById(R.id.message);

            // The default is true unless setCancelable changed it.
            mDialog.setCancelable(P.mCancelable);

            // With no title set, the title view keeps whatever the layout gives it.
            if (P.mTitle != null) {
                mTitleView.setText(P.mTitle);
            }

            if (P.mIcon != null) {
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setImageDrawable(P.mIcon);
            } else {
                mIconView.setVisibility(View.GONE);
            }

            if ((P.mMessage != null ) && !P.mMessage.equals("")) {
                // Every literal "/n" in the message becomes the platform line separator.
                // toString() also drops any spans, so a styled message is shown as plain text.
                mMessageView.setText(P.mMessage.toString().replaceAll("/n", System.lineSeparator()));
            } else {
                mMessageView.setVisibility(View.GONE);
            }

            /*
                Here we prepare for when user wants to push a button.
                For each button with a text, its text and listener are registered,
                and a message for the listener is obtained from the handler.
             */
            mFooterView = P.mFooterView;
            if (P.mPositiveButtonText != null) {
                // Each call replaces any message passed to setButton earlier for that button with
                // one built from the stored listener. With a null stored listener the button still
                // shows, but a click only dismisses.
                this.setButton(DialogInterface.BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener, null);
            }
            if (P.mNegativeButtonText != null) {
                this.setButton(DialogInterface.BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener, null);
            }
            if (P.mNeutralButtonText != null) {
                this.setButton(DialogInterface.BUTTON_NEUTRAL, P.mNeutralButtonText, P.mNeutralButtonListener, null);
            }

            /*
                This will setup the dialog button panel.
             */
            boolean hasButtons = setupButtons();

            if (!hasButtons) {
                View buttonPanel = mDialog.findViewById(R.id.buttonPanel);
                if (buttonPanel != null) {
                    buttonPanel.setVisibility(View.GONE);
                }
            }

            /*
                When a user defines a dialog with an onCancelListener, the result of
                canceling the dialog is taking care of with this onCancelListener.
             */
            mDialog.setOnCancelListener(P.mOnCancelListener);

            /*
             The user can also define a single choice list, check item list,
             or a list of items to be displayed with an item selected listener.
             */
            if ((P.mItems != null) || (P.mCursor != null) || (P.mAdapter != null)) {
                // The list is built only when items, a cursor or an adapter was given. Otherwise
                // the list view keeps the visibility set in the layout.
                createListView();
                mListView = P.mListView;
                mListView.setVisibility(View.VISIBLE);
                if ((mListView != null) && (P.mAdapter != null)) {
                    /*
                        Here if a header view is defined, the dialog will handle it.
                     */
                    if (P.mHeaderView != null) {
                        if (mListView != null) {
                            mListView.addHeaderView(P.mHeaderView);
                        }
                    }
                    mListView.setAdapter(P.mAdapter);
                    if (P.mCheckedItem > -1) {
                        // This only takes effect because createListView has already set the choice
                        // mode; in CHOICE_MODE_NONE setItemChecked does nothing. -1 (the default)
                        // means no item is checked.
                        mListView.setItemChecked(P.mCheckedItem, true);
                        mListView.setSelection(P.mCheckedItem);
                    }
                }
            }

            /*
                Here, the user can also input a custom view given as a view parameter to the builder,
                or just as an id.
             */
            if (P.mCustomView != null) {
                ScrollView scrollView = (ScrollView) mDialog.findViewById(R.id.scrollView);
                // A ScrollView accepts only one child, so its current content, such as the message
                // view, is removed first.
                scrollView.removeAllViews();
                scrollView.addView(P.mCustomView);
            }
            // This runs after the View branch, so when both a view and a layout id are set, the
            // inflated layout is what remains.
            if (P.mCustomViewId != -1) {
                // With a null root, the layout parameters declared on the layout's root element
                // are dropped.
                View customView = mInflater.inflate(P.mCustomViewId, null);
                ScrollView scrollView = (ScrollView) mDialog.findViewById(R.id.scrollView);
                scrollView.removeAllViews();
                scrollView.addView(customView);

            }

            return mDialog;
        }

        /**
         * Creates a {@link KPAlertDialog} with the arguments supplied to this builder,
         * lets the given hook adjust it and shows it.
         *
         * @param delegate the hook that gets the dialog before it is shown.
         *
         * @return the shown {@link KPAlertDialog}.
         */
        public KPAlertDialog show(SkinningHook delegate) {
            // The return value is not needed because create() configures and returns mDialog
            // itself. The hook must not be null.
            create();
            // The hook sees the fully configured dialog before it is shown, so its changes
            // override those made in create().
            delegate.perform(mDialog);
            mDialog.show();
            return mDialog;
        }

        private boolean setupButtons() {
            // Bit flags of the visible buttons: 1 positive, 2 negative, 4 neutral
            int whichButtons = 0;
            mButtonPositive = (Button) mDialog.findViewById(R.id.button1);
            mButtonPositive.setOnClickListener(this.mButtonHandler);

            // isEmpty treats an empty text like null, so a button given "" stays hidden even
            // though create() registered it.
            if (TextUtils.isEmpty(P.mPositiveButtonText)) {
                mButtonPositive.setVisibility(View.GONE);
            } else {
                mButtonPositive.setText(P.mPositiveButtonText);
                mButtonPositive.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | 1;
            }

            mButtonNegative = (Button) mDialog.findViewById(R.id.button2);
            mButtonNegative.setOnClickListener(this.mButtonHandler);

            if (TextUtils.isEmpty(P.mNegativeButtonText)) {
                mButtonNegative.setVisibility(View.GONE);
            } else {
                mButtonNegative.setText(P.mNegativeButtonText);
                mButtonNegative.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | 2;
            }

            mButtonNeutral = (Button) mDialog.findViewById(R.id.button3);
            mButtonNeutral.setOnClickListener(this.mButtonHandler);

            if (TextUtils.isEmpty(P.mNeutralButtonText)) {
                mButtonNeutral.setVisibility(View.GONE);
            } else {
                mButtonNeutral.setText(P.mNeutralButtonText);
                mButtonNeutral.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | 4;
            }

            // Only a lone button is centred. Examples: positive alone gives 1 and is centred;
            // positive plus neutral gives 5 and keeps the normal layout.
            if (whichButtons == 1) {
                /*
                    If there is only one button, and it is positive,
                    the button is centered on the dialog.
                */
                centerButton(mButtonPositive);
            } else if (whichButtons == 2) {
                    /*
                        If there is only one button, and it is negative,
                        the button is centered on the dialog.
                    */
                centerButton(mButtonNegative);
            } else if (whichButtons == 4) {
                centerButton(mButtonNeutral);
            }

            // False means no button has text, and create() then hides the whole button panel.
            return whichButtons != 0;
        }

        /*
            Sets the button to the center of dialog panel by changing the layout
            and showing the spacers.
         */
        private void centerButton(Button button){

            // The cast requires the button's parent in kp_dialog to be a LinearLayout, otherwise
            // it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            // The weight applies only to the centred button; the two spacers made visible below
            // take up the space on either side.
            params.weight = 0.5f;
            button.setLayoutParams(params);
            View leftSpacer = mDialog.findViewById(R.id.leftSpacer);
            leftSpacer.setVisibility(View.VISIBLE);
            View rightSpacer = mDialog.findViewById(R.id.rightSpacer);
            rightSpacer.setVisibility(View.VISIBLE);
        }

        private void createListView() {
            ListView listView = (ListView) mDialog.findViewById(R.id.list);

            ListAdapter adapter;

            if (P.mIsMultiChoice) {
                if (P.mCursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(
                            mDialog.getContext(), R.layout.select_dialog_multichoice, R.id.text1, P.mItems) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            if (P.mCheckedItems != null) {
                                // The caller's array is indexed by row position, so it must be at
                                // least as long as the item list. Rows are marked checked only
                                // when they are rendered, and only to true, never back to false.
                                boolean isItemChecked = P.mCheckedItems[position];
                                if (isItemChecked) {
                                    listView.setItemChecked(position, true);
                                }
                            }
                            return view;
                        }

                    };
                } else {
                    adapter = new CursorAdapter(P.mContext, P.mCursor, false) {
                        private final int mLabelIndex;
                        private final int mIsCheckedIndex;
                        {
                            final Cursor cursor = getCursor();
                            // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                            // column. This initializer runs while the adapter is constructed, so a
                            // bad column name fails in create().
                            mLabelIndex = cursor.getColumnIndexOrThrow(P.mLabelColumn);
                            mIsCheckedIndex = cursor.getColumnIndexOrThrow(P.mIsCheckedColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
                            text.setText(cursor.getString(mLabelIndex));
                            // Only the integer 1 counts as checked; any other value unchecks. The
                            // state is read from the cursor again every time a row is bound.
                            listView.setItemChecked(cursor.getPosition(),
                                    cursor.getInt(mIsCheckedIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return mInflater.inflate(R.layout.select_dialog_multichoice,
                                    parent, false);
                        }
                    };
                }
            } else {
                int layout = P.mIsSingleChoice
                        ? R.layout.select_dialog_singlechoice
                        : R.layout.select_dialog_item;
                if (P.mCursor == null) {
                    // Without a cursor, an adapter passed to the Builder takes precedence over the
                    // items array. A cursor wins over both, and multi-choice lists always build
                    // their own adapter.
                    adapter = (P.mAdapter != null) ? P.mAdapter
                            : new ArrayAdapter<CharSequence>(P.mContext, layout, R.id.text1, P.mItems);
                } else {
                    adapter = new SimpleCursorAdapter(P.mContext, layout, P.mCursor,
                            new String[]{P.mLabelColumn}, new int[]{R.id.text1});
                }
            }

            // Called before the adapter, listeners and choice mode are applied, so anything set
            // here for those is overwritten below.
            if (P.mOnPrepareListViewListener != null) {
                P.mOnPrepareListViewListener.onPrepareListView(listView);
            }

            // create() installs whatever adapter is stored here, replacing any adapter the caller
            // passed.
            P.mAdapter = adapter;
            P.mCheckedItem = P.mCheckedItem;

            if (P.mOnLongClickListener != null) {
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                        P.mOnLongClickListener.onItemLongClick(parent, view, position, id);
                        // Returning true consumes the long press, so the item click listener does
                        // not fire for it as well.
                        return true;
                    }
                });
            }
            // Only one item click listener is installed. When both a click listener and a checkbox
            // listener are set, the click listener wins.
            if (P.mOnClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                        // Single-choice lists stay open so the choice can be changed and confirmed
                        // with a button. Plain item lists dismiss right after the callback.
                        if (position >= 0) {
                            P.mOnClickListener.onClick(mDialog, position);
                            if (!P.mIsSingleChoice) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
            } else if (P.mOnCheckboxClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                        if (P.mCheckedItems != null && position >= listView.getHeaderViewsCount()) {
                            // By the time this runs, the list has already toggled the row. The
                            // caller's array is updated in place, so the caller sees the new state
                            // directly.
                            P.mCheckedItems[position - listView.getHeaderViewsCount()] =
                                    listView.isItemChecked(position);
                        }
                        P.mOnCheckboxClickListener.onClick(
                                mDialog, position, listView.isItemChecked(position));
                    }
                });
            }
            if (P.mOnItemSelectedListener != null) {
                listView.setOnItemSelectedListener(P.mOnItemSelectedListener);
            }

            // If both flags are set, single choice wins. With neither set, the list keeps the
            // default mode and shows no check marks.
            if (P.mIsSingleChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            } else if (P.mIsMultiChoice) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            }
            // create() reads the list view from here.
            P.mListView = listView;
        }

        /**
         * Sets a click listener or a message to be sent when the button is clicked.
         * You only need to pass one of {@code listener} or {@code msg}.
         *
         * @param whichButton Which button, can be one of
         *            {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE},
         *            or {@link DialogInterface#BUTTON_NEUTRAL}
         * @param text The text to display in the button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @param msg The {@link Message} to be sent when clicked.
         */
        public void setButton(int whichButton, CharSequence text,
                              OnClickListener listener, Message msg) {

            if (msg == null && listener != null) {
                // The listener travels as msg.obj and the button constant as msg.what;
                // ButtonHandler casts obj back to DialogInterface.OnClickListener.
                msg = mHandler.obtainMessage(whichButton, listener);
            }

            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    P.mPositiveButtonText = text;
                    mButtonPositiveMessage = msg;
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    P.mNegativeButtonText = text;
                    mButtonNegativeMessage = msg;
                    break;

                case DialogInterface.BUTTON_NEUTRAL:
                    P.mNeutralButtonText = text;
                    mButtonNeutralMessage = msg;
                    break;

                default:
                    // Only the three DialogInterface.BUTTON_* constants are accepted.
                    throw new IllegalArgumentException("Button does not exist");
            }
        }

        /**
         * Handles clicks on the buttons (positive, negative, neutral): sends the
         * message of the clicked button and then a message to dismiss the dialog.
         */
        private final View.OnClickListener mButtonHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = null;
                if ((v == mButtonPositive) && (mButtonPositiveMessage != null)) {
                    // A sent Message is recycled by the looper, so the stored template is never
                    // sent itself; a copy is obtained on each click and the template stays usable
                    // for later clicks.
                    m = Message.obtain(mButtonPositiveMessage);
                } else if ((v == mButtonNegative) && (mButtonNegativeMessage != null)) {
                    m = Message.obtain(mButtonNegativeMessage);
                } else if ((v == mButtonNeutral) && (mButtonNeutralMessage != null)) {
                    m = Message.obtain(mButtonNeutralMessage);
                }
                if (m != null) {
                    m.sendToTarget();
                }

                // Post a message so we dismiss after the above handlers are executed
                mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialog)
                        .sendToTarget();
            }
        };

    }

    /**
     * parameters of <code>KPAlertDialog</code>.
     */
    private static class KPAlertParams {

        // Other
        private Context mContext;
        public CharSequence mTitle;
        public View mCustomView;
        /**
         * -1 means no layout id was given; create() inflates only other values.
         */
        public int mCustomViewId = -1;
        public View mFooterView;
        public boolean mCancelable = true;
        public CharSequence mMessage;
        public DialogInterface.OnCancelListener mOnCancelListener;

        // Positive button
        public CharSequence mPositiveButtonText;
        public OnClickListener mPositiveButtonListener;

        // Negative button
        public CharSequence mNegativeButtonText;
        public OnClickListener mNegativeButtonListener;

        // Neutral button
        public CharSequence mNeutralButtonText;
        public OnClickListener mNeutralButtonListener;

        // Icon
        public Drawable mIcon;

        // Listener
        public DialogInterface.OnClickListener mOnClickListener;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public AdapterView.OnItemLongClickListener mOnLongClickListener;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public OnPrepareListViewListener mOnPrepareListViewListener;


        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public ListView mListView;
        public View mHeaderView;

        // Cursor
        public Cursor mCursor;
        /**
         * Used only when a cursor supplies the items. mIsCheckedColumn is read only for
         * multi-choice lists.
         */
        protected String mLabelColumn;
        protected String mIsCheckedColumn;

        // MultiChoice
        protected boolean[] mCheckedItems;
        public boolean mIsMultiChoice = false;

        // SingleChoice
        public int mCheckedItem = -1;
        public boolean mIsSingleChoice = false;

        public KPAlertParams(Context context) {
            mContext = context;
        }
    }

    /**
     * Offers the possibility for an implementing class to get the underlying
     * dialog object after the <code>create</code> method and just before the
     * dialog is shown. Therefore one can change its appearance by changing the
     * referenced dialog.
     */
    public interface SkinningHook {
        /**
         * Called once per show(), after create() and before Dialog.show().
         */
        void perform(KPAlertDialog dialog);
    }

    /**
     * Runs button click listeners and the dismissal on the looper of the thread that created it.
     */
    private static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the DialogInterface.BUTTON_* constant
        private static final int MSG_DISMISS_DIALOG = 1;

        private WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            // A weak reference keeps queued messages in this handler from holding the dialog alive
            // on their own.
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                    break;

                // msg.obj is the dialog passed when the message was obtained, not the weak
                // reference. Unknown what values are ignored.
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }
}
