/*
 * EditText for amounts that turns off long-press, text selection and the cut, copy and paste
 * actions, so text can only be typed in; every constructor runs the same setup.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

/**
 * 金额专用的EditText
 */
public class DecimalEditText extends EditText {

	private int decimalNumber=2;
	private int beforeNumber = 5;

	public DecimalEditText(Context context) {
		super(context);
		disableTextSelection();
	}

	public DecimalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableTextSelection();
	}

	public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableTextSelection();
	}
	
	/**
	 * Consuming the long click, refusing to create the selection action mode and marking the text
	 * unselectable together keep the selection toolbar from appearing.
	 */
	private void disableTextSelection(){
		setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
		setLongClickable(false);
		setTextIsSelectable(false);
		//剪切、复制、粘贴都会走到这里
		setCustomSelectionActionModeCallback(new ActionMode.Callback(){
			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
			}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		return true;
	}

	public void setBeforeNumber(int beforeNumber){
		this.beforeNumber = beforeNumber;
	}

	public void setDecimalNumber(int decimalNumber){
		this.decimalNumber = decimalNumber;
	}
	
}
