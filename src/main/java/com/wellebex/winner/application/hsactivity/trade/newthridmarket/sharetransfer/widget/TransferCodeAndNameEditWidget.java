/*
 * Builds a code-entry row by inflating a layout with a label, an auto-complete field for the
 * security code and name, a layer text, a trade-type text and a clear icon. One TextWatcher on the
 * layer and trade-type views hides each view while its text is empty and shows it once it has
 * text, so callers only need to set the text. Getters hand these child views to the caller, which
 * wires the input and clear behavior itself.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

public class TransferCodeAndNameEditWidget extends LinearLayout {

	private Context mContext;
	
	private TradeAutoCompleteTextView mCodeAndName;
	private TextView mLayer;
	private TextView mTransType;
	private TextView mCodeLabel;
	private ImageView mClear;
	
	public TransferCodeAndNameEditWidget(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public TransferCodeAndNameEditWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public TransferCodeAndNameEditWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	/**
	 * The same watcher is attached to both views. Until one of them changes its text, their
	 * visibility is whatever the layout sets.
	 */
	private void initView() {
        inflate(getContext(), R.layout.transfer_code_name_type_layer_layout, this);     
        mCodeLabel = (TextView)findViewById(R.id.pricename_tv);       
        mCodeAndName = (TradeAutoCompleteTextView)findViewById(R.id.code_et);
        mTransType = (TextView) findViewById(R.id.trans_type_name);
        mLayer = (TextView) findViewById(R.id.trans_layer_name);
		mClear = (ImageView) findViewById(R.id.clear_code_img);
        mLayer.addTextChangedListener(textWatcher);
        mTransType.addTextChangedListener(textWatcher);
    }
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// A change in either view rechecks both. It reads mLayer and mTransType when it fires, so
		// the visibility follows whichever views those fields hold at that moment.
		@Override
		public void afterTextChanged(Editable s) {
			if(!TextUtils.isEmpty(mLayer.getText().toString())){
				mLayer.setVisibility(View.VISIBLE);
			}else{
				mLayer.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(mTransType.getText().toString())) {
				mTransType.setVisibility(View.VISIBLE);
			}else{
				mTransType.setVisibility(View.GONE);
			}
		}
	};

	public ImageView getmClear() {
		return mClear;
	}

	public TradeAutoCompleteTextView getmCodeAndName() {
		return mCodeAndName;
	}

	public TextView getmCodeLabel() {
		return mCodeLabel;
	}

	public TextView getmLayer() {
		return mLayer;
	}

	public TextView getmTransType() {
		return mTransType;
	}

	/**
	 * Replaces only the stored reference. The view in the inflated layout stays where it is, and
	 * the watcher stays attached to the original views.
	 */
	public void setmCodeAndName(TradeAutoCompleteTextView mCodeAndName) {
		this.mCodeAndName = mCodeAndName;
	}

	public void setmLayer(TextView mLayer) {
		this.mLayer = mLayer;
	}

	public void setmTransType(TextView mTransType) {
		this.mTransType = mTransType;
	}
}
