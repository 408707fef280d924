/*
 * Adds an account and password pair to a preference dialog. It builds the label and input views in
 * code and puts them into the platform container named edittext_container. onBindDialogView moves
 * these four reused views into each new dialog and fills them from shared preferences. On a
 * positive close, onDialogClosed writes them back, subject to any change listener. Values are
 * stored under the preference key plus "_account" and "_password". The password goes through
 * SecurityUtil.desEncryptAsBase64 before storing and through desDecryptBase64 in getPassword.
 */
package com.velrelor.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelor.util.SecurityUtil;

/**
 * Add an dialog into preference settings for the user to save account and
 * password information into preference, such as sync accounts for 3rd party
 * service. The password is stored encrypted.
 * 
 */
public class AccountPreference extends DialogPreference {

	/**
	 * Key "sync" yields "sync_account" and "sync_password"; a null key concatenates to
	 * "null_account".
	 */
	private static final String ACCOUNT_KEY_POSTFIX = "_account";
	private static final String PASSWORD_KEY_POSTFIX = "_password";

	/**
	 * Created once per preference and reused each time the dialog shows, so the ensure methods
	 * detach them from an earlier dialog first.
	 */
	private final TextView mTextViewAccount;
	private final TextView mTextViewPassword;
	private final EditText mEditTextAccount;
	private final EditText mEditTextPassword;
	
	/**
	 * Looks up the string resource with the given name in the application
	 * package.
	 * 
	 * @param context the Context
	 * @param stringId the name of the string resource
	 * @param defaultValue the default String 
	 * @return the resource text, otherwise the default value
	 */
	private static final CharSequence getLocalizableText(Context context,
			String stringId, CharSequence defaultValue) {
		// getIdentifier returns 0 when the app has no string of that name; with no "account"
		// string the label stays "Account".
		int resId = context.getResources().getIdentifier(stringId, "string",
			context.getPackageName());
		if (resId != 0) {
			try {
				return context.getText(resId);
			}
			catch (Resources.NotFoundException nfe) {
			}
		}
		return defaultValue;
	}

	public AccountPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The child views get the preference's own attribute set and style, so XML attributes
		// written on the preference also reach them.
		mTextViewAccount = new TextView(context, attrs, defStyle);
		mTextViewAccount.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		mTextViewAccount.setText(getLocalizableText(context, "account",
				"Account"));

		mEditTextAccount = new EditText(context, attrs);
		mEditTextAccount.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mEditTextAccount.setHint(getLocalizableText(context,
				"account_hint", "account"));

		mTextViewPassword = new TextView(context, attrs, defStyle);
		mTextViewPassword.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		mTextViewPassword.setText(getLocalizableText(context, "password",
				"Password"));
		mEditTextPassword = new EditText(context, attrs);
		mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mEditTextPassword.setHint(getLocalizableText(context,
				"password_hint", "password"));
		mEditTextPassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	public AccountPreference(Context context, AttributeSet attrs) {
		// The platform attr is found by name; a 0 result means no default style is applied.
		this(context, attrs, Resources.getSystem().getIdentifier(
				"editTextPreferenceStyle", "attr", "android"));
	}

	public AccountPreference(Context context) {
		this(context, null);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		// Each call appends to the container, so the views appear as account label, account field,
		// password label, password field.
		ensureTextView(view, mTextViewAccount);
		ensureEditText(view, mEditTextAccount);
		// A stored value that is absent gives null here.
		mEditTextAccount.setText(getAccount());

		ensureTextView(view, mTextViewPassword);
		ensureEditText(view, mEditTextPassword);
		mEditTextPassword.setText(getPassword());
	}

	private void ensureEditText(View view, EditText editText) {
		// A view can have only one parent, and addView throws if it already has one, so a view
		// still in an earlier dialog is removed before being added again.
		ViewParent oldParent = editText.getParent();
		if (oldParent != view) {
			if (oldParent != null) {
				((ViewGroup) oldParent).removeView(editText);
			}
			onAddEditTextToDialogView(view, editText);
		}
	}

	private void ensureTextView(View view, TextView textView) {
		ViewParent oldParent = textView.getParent();
		if (oldParent != view) {
			if (oldParent != null) {
				((ViewGroup) oldParent).removeView(textView);
			}
			onAddTextViewToDialogView(view, textView);
		}
	}

	protected void onAddTextViewToDialogView(View dialogView,
			TextView textView, int index) {
		// The index overloads insert at a position, while the two-argument ones append; all use
		// FILL_PARENT width and WRAP_CONTENT height. If the dialog layout has no such container,
		// the view is not added and no error is raised.
		int containerId = Resources.getSystem().getIdentifier("edittext_container", "id", "android");
		ViewGroup container = (ViewGroup) dialogView
				.findViewById(containerId);
		if (container != null) {
			container.addView(textView, index, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	protected void onAddTextViewToDialogView(View dialogView, TextView textView) {
		int containerId = Resources.getSystem().getIdentifier("edittext_container", "id", "android");
		ViewGroup container = (ViewGroup) dialogView
				.findViewById(containerId);
		if (container != null) {
			container.addView(textView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	protected void onAddEditTextToDialogView(View dialogView,
			EditText editText, int index) {
		int containerId = getContext().getResources().getIdentifier(
				"edittext_container", "id", "android");
		ViewGroup container = (ViewGroup) dialogView
				.findViewById(containerId);
		if (container != null) {
			container.addView(editText, index, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		int containerId = getContext().getResources().getIdentifier(
				"edittext_container", "id", "android");
		ViewGroup container = (ViewGroup) dialogView
				.findViewById(containerId);
		if (container != null) {
			container.addView(editText, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Reads the given key instead of the preference's own key; returns the default when
	 * persistence is off.
	 */
	protected String getPersistedString(String key, String defaultReturnValue) {
		if (!shouldPersist()) {
			return defaultReturnValue;
		}

		return getSharedPreferences().getString(key, defaultReturnValue);
	}

	protected boolean persistString(String key, String value) {
		if (shouldPersist()) {
			// Only persist if the value has changed
			if (value == getPersistedString(key, null)) {
				return true;
			}

			SharedPreferences.Editor editor = getEditor();
			editor.putString(key, value);
			// commit writes synchronously before returning.
			editor.commit();
			return true;
		}
		return false;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			String account = mEditTextAccount.getText().toString();
			// save in preferences
			String encryptedPassword = SecurityUtil
					.desEncryptAsBase64(mEditTextPassword.getText()
							.toString());
			// standard behaviour of DialogPreference: a listener may refuse the new values
			Preference.OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
			// The listener receives only the account text as the new value; if it returns false,
			// neither value is written.
			if (listener == null || listener.onPreferenceChange(this, account)) {
				persistString(getAccountKey(), account);
				persistString(getPasswordKey(), encryptedPassword);
			}
		}
	}

	public final String getAccountKey() {
		return getKey() + ACCOUNT_KEY_POSTFIX;
	}

	/**
	 * Returns the saved value, not the field text, so unsaved edits are not seen here.
	 */
	public final String getAccount() {
		return getPersistedString(getAccountKey(), null);
	}

	public final String getEnteredAccount() {
		return mEditTextAccount.getText().toString();
	}

	public final String getPasswordKey() {
		return getKey() + PASSWORD_KEY_POSTFIX;
	}

	public final String getPassword() {
		String encryped = getPersistedString(getPasswordKey(), null);
		// An absent or empty stored value returns null without being decoded.
		if (TextUtils.isEmpty(encryped))
			return null;

		return SecurityUtil.desDecryptBase64(encryped);
	}

	/**
	 * Returns the live field text, even when the dialog was cancelled and nothing was saved.
	 */
	public final String getEnteredPassword() {
		return mEditTextPassword.getText().toString();
	}
}
