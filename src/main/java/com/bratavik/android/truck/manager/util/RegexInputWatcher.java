/*
 * Removes every match of the given regex from an EditText as the user types, so the regex should
 * describe the characters that are not allowed.
 */
package com.bratavik.android.truck.manager.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexInputWatcher implements TextWatcher {

	private EditText editText;
	private Pattern pattern;
	private String regex;

	public RegexInputWatcher(EditText editText, String regex) {
		this.editText = editText;
		this.regex = regex;
		this.pattern = Pattern.compile(regex);
	}

	private String filter(String source) throws PatternSyntaxException {
		Matcher m = pattern.matcher(source);
		return m.replaceAll("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String source = editText.getText().toString();
		String result = filter(source);

		// setText fires this watcher again; the second pass finds nothing to remove, so this check
		// ends the recursion. After a change the cursor moves to the end.
		if (!source.equals(result)) {
			editText.setText(result);
			editText.setSelection(editText.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
