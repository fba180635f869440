/*
 * Checks a text value against length bounds and, optionally, a letters-and-digits-only pattern,
 * and returns a tip message when a check fails or null when all pass. requestEditValidate reads an
 * EditText's current text and hands it to any ValueValidate. DefaultValidate looks up its tips in
 * a map filled by the set*Tip calls, and falls back to the default tip when a specific one is
 * missing.
 */
package com.android.app.open.util;

import android.widget.EditText;

import com.android.app.bookmall.context.ValueValidate;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidValidate {
	
	public String requestEditValidate(EditText edit,ValueValidate validate){
		return validate.validate(edit.getText().toString());
	}
	
	public static class DefaultValidate implements ValueValidate{
		int minLength;
		int maxLength;
		boolean containerOther;
		boolean containNum;
		boolean onlyContainLetterOrNum;
		Map<String,String> map = new HashMap<String,String>();
		public DefaultValidate(int minLength,int maxLength,boolean onlyContainLetterOrNum){
			this.maxLength = maxLength;
			this.minLength = minLength;
			this.onlyContainLetterOrNum = onlyContainLetterOrNum;
		}
		
		@Override
		public String validate(String value){
			String result = null;
			// Empty input is reported only when minLength is nonzero; with minLength 0 an empty
			// string goes on to the length checks and passes them.
			if(StringUtils.isEmpty(value)&&minLength!=0){
				result = getKey(NULL_KEY);
			}else{
				int length = value.length();
				if(length<minLength){
					result = getKey(MIN_KEY);
				}else if(length>maxLength){
					result = getKey(MAX_KEY);
				}else{
					if(this.onlyContainLetterOrNum){
						Pattern p = Pattern.compile(LETTER_OR_NUM_REG);
						Matcher matcher = p.matcher(value);
						// The pattern is anchored at both ends, so find succeeds only when every
						// character is an ASCII letter or digit: "ab1" passes, "ab-1" fails.
						if(!matcher.find()){
							result = getKey(ONLY_KEY);
						}
					}
				}
			}
			return result;
		}
		
		/**
		 * Returns the tip stored for the key, else the default tip, else null; with no tips set, a
		 * failed check also returns null.
		 */
		private String getKey(String defaultKey){
			String result = map.get(defaultKey);
			if(result==null){
				result = map.get(DEFAULT_KEY);
			}
			return result;
		}
		
		public void setDefaultTip(String tip){
			this.map.put(DEFAULT_KEY, tip);
		}
		
		public void setNullTip(String tip){
			this.map.put(NULL_KEY, tip);
		}
		
		public void setMinLengthTip(String tip){
			this.map.put(MIN_KEY, tip);
		}
		
		public void setMaxLengthTip(String tip){
			this.map.put(MAX_KEY, tip);
		}
		
		public void setOnlyTip(String tip){
			this.map.put(ONLY_KEY, tip);
		}
		
		public static final String MAX_KEY = "max";
		public static final String MIN_KEY = "min";
		public static final String ONLY_KEY = "only";
		public static final String NULL_KEY = "null";
		public static final String DEFAULT_KEY = "default";
		public static final String LETTER_OR_NUM_REG ="^[A-Za-z0-9]+$";
	}
}
