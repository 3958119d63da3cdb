package com.wellebex.winner.trade.suitability;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.record.SuitabilityRecordPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.CheckConfirmDialog;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;

public class SuitabilityConfirm {

	/**
	 * These codes are sent as the paper_type value and choose which message builder runs.
	 */
	private final String codeI = "I";
	private final String codeH = "H";
	private final String codeJ = "J";
	/**
	 * Marks an unparseable risk level; startConfirm sends this value to onError.
	 */
	private final String codeError = "exception";
	private Context context;

	private SuitabilityListener listener;
	private AccountInfo riskProfile;

	private String paperType;
	/**
	 * Semicolon-separated entries of three comma-separated fields. Only buildMessage sets it, so
	 * saveRecord needs startConfirm to have built a message first.
	 */
	private StringBuilder contentBuffer;
	private String titleText;
	private String messageText;

	public SuitabilityConfirm(Context context, SuitabilityListener listener) {
		this.context = context;
		this.listener = listener;
		// The account is read once here, so later account switches are not reflected. If there is
		// no account, paperType stays null.
		riskProfile = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
		if (riskProfile != null) {
			resolvePaperType();
		}
	}

	/**
	 * @param isJPaper 为 true 时直接使用 J 型号
	 */
	public SuitabilityConfirm(boolean isJPaper, Context context,
			SuitabilityListener listener) {
		this.context = context;
		this.listener = listener;
		riskProfile = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
		if (riskProfile != null) {
			// Forcing J skips the risk-level lookup entirely.
			if (isJPaper) {
				paperType = codeJ;
			} else {
				resolvePaperType();
			}
		}
	}

	/** 根据风险承受能力等级确定型号，无法解析时记为异常 */
	private void resolvePaperType() {
		try {
			// For example, "3" gives H, "4" or "5" gives I, and a non-numeric or missing level
			// throws and gives the error marker.
			int riskLevel = Integer.valueOf(riskProfile.getRiskLevel());
			if (riskLevel < 4) {// 当风险承受能力 小于4，认为无法承受风险
				paperType = codeH;
			} else {
				paperType = codeI;
			}
		} catch (Exception e) {
			paperType = codeError;
		}
	}

	/**
	 * Receives the reply to sendRecord; a cancelled request is forwarded to onCancel.
	 */
	private Handler handler = new MessageCallback() {

		@Override
		public void handleCancel() {
			listener.onCancel();
		}

		@Override
		public void handleResponse(Message msg) {
			ResponseMessage rspMsg = (ResponseMessage) msg.obj;
			// A message with no response object is dropped without notifying the listener.
			if (rspMsg == null) {
				return;
			}

			// Only replies with the record function id are handled, and onSuccess fires only when
			// the parsed packet has a non-null result.
			if (rspMsg.getFunctionId() == SuitabilityRecordPacket.FUNCTION_ID) {
				SuitabilityRecordPacket rspUnusual = new SuitabilityRecordPacket(rspMsg.getData());
				if (rspUnusual.getResult() == null) {
					return;
				}

				listener.onSuccess();
			}
		}

	};

	/** 发送风险确认书记录 */
	private void sendRecord() {
		SuitabilityRecordPacket miniRequest = new SuitabilityRecordPacket();
		miniRequest.setEntrustWay(ButtonStyler.getEntrustWay());
		// Fails unless startConfirm has already filled contentBuffer.
		miniRequest.setContent(contentBuffer.toString());
		miniRequest.setValue("paper_type", paperType);
		RequestSender.sendRecordRequest(miniRequest, handler);
	}

	/** 显示含风险提示的确认窗 */
	private void showConfirmDialog() {
		CheckConfirmDialog d = new CheckConfirmDialog(context);
		d.initView();
		d.setTitle(titleText);
		d.setMessageText(messageText);
		// The checkbox is attached to the positive button, and its reference is kept so it can be
		// reset before showing.
		final CheckBox checkBox = d.addCheckBox(DialogInterface.BUTTON_POSITIVE);
		d.prepareButtons();
		d.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm only notifies the listener; the record is sent when the caller invokes
				// saveRecord.
				listener.onConfirm();
			}
		});
		d.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onCancel();
			}
		});
		// Each showing starts with the box cleared and the confirm button disabled.
		if (!d.isShowing()) {
			checkBox.setChecked(false);
			d.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			d.show();
		}
	}

	/** 生成确认内容并弹出确认窗，型号异常时回调错误 */
	public void startConfirm() {
		// An empty type or the "exception" type routes to onError; every other type builds the
		// text and shows the dialog.
		if (!ButtonStyler.isEmpty(paperType)
				&& !paperType.equals(codeError)) {//型号未返回错误
			buildMessage();
			showConfirmDialog();
		} else {
			listener.onError();
		}
	}

	/**
	 * Call this after onConfirm; it sends the content and paper type built by the last
	 * startConfirm.
	 */
	public void saveRecord() {
		sendRecord();
	}

	private void buildMessage() {
		// Each branch sets titleText, messageText and contentBuffer together.
		if (paperType.equals(codeI)) {
			buildMessageI();
		} else if (paperType.equals(codeH)) {
			buildMessageH();
		} else if (paperType.equals(codeJ)) {
			buildMessageJ();
		}
	}

	/** J 型号确认内容（R1 产品） */
	private void buildMessageJ() {
		// The company short name from the base network config is inserted into the investor
		// statement.
		String companyName = WinnerApplication.getInstance().getNetworkConfig()
				.getBaseConfig().getAsJsonPrimitive("companyShortName")
				.getAsString();
		String currentLevel = riskProfile.getRiskLevelName();
		titleText = "泉友利产品适当性匹配意见及投资者确认书";
		messageText = "尊敬的投资者：\n您的风险承受能力等级为：" + currentLevel
				+ "，您拟参与（泉友利产品），其风险等级为（R1），投资期限为（0-1年）；"
				+ "我司已经向您充分揭示了该业务的风险。"
				+ "您的风险承受能力等级与该业务风险等级相匹配。"
				+ "本适当性评估意见供您决策参考，并不代表本公司对上述业务的风险或收益作出实质性判断和保证。\n"
				+ "我司就上述适当性评估结果与您进行确认，并建议您审慎考察该业务的特征及风险，进行充分风险评估，自行做出投资决定。\n"
				+ "请您确认：\n"
				+ "本人/本机构已认真阅读了贵公司关于（泉友利产品）的风险揭示书，并已充分了解该业务的特征和风险。"
				+ "本人/本机构在此确认自身风险承受能力等级与该业务风险等级相匹配。"
				+ "本人/本机构参与该业务的决定，系本人/本机构独立、自主、真实的意思表示，"
				+ "与" + companyName + "及相关从业人员无关。\n\n\n投资者同意确认；或不同意取消。\n\n";
		contentBuffer = new StringBuilder();
		// J records three entries: the account's level name, the product, and risk level R1.
		contentBuffer.append("97," + currentLevel + ",0;");
		contentBuffer.append("95,泉友利,0;");
		contentBuffer.append("98,R1,0");
	}

	/** 上海风险警示板个股交易需要签署的内容 */
	/** 上海风险警示板个股交易适当性匹配意见及投资者确认书 内容 */
	private void buildMessageI() {
		String companyName = WinnerApplication.getInstance().getNetworkConfig()
				.getBaseConfig().getAsJsonPrimitive("companyShortName")
				.getAsString();
		String currentLevel = riskProfile.getRiskLevelName();
		titleText = "风险警示板股票交易适当性匹配意见及投资者确认书";
		messageText = "尊敬的投资者：\n您的风险承受能力等级为："
				+ currentLevel
				+ "，您拟参与（风险警示板股票交易），"
				+ "其风险等级为（R4）。我司已经向您充分揭示了该业务的风险。"
				+ "您的风险承受能力等级与该业务风险等级相匹配。"
				+ "本适当性评估意见供您决策参考，并不代表本公司对上述业务的风险或收益作出实质性判断和保证。\n"
				+ "我司就上述适当性评估结果与您进行确认，"
				+ "并建议您审慎考察该业务的特征及风险，进行充分风险评估，自行做出投资决定。\n"
				+ "请您确认：\n本人/本机构已认真阅读了贵公司关于（风险警示板股票交易）的风险揭示书，"
				+ "并已充分了解该业务的特征和风险。本人/本机构在此确认自身风险承受能力等级与该业务风险等级相匹配。"
				+ "本人/本机构参与该业务的决定，系本人/本机构独立、自主、真实的意思表示，"
				+ "与" + companyName + "及相关从业人员无关。\n\n\n投资者同意确认；或不同意取消。\n\n";

		contentBuffer = new StringBuilder();
		contentBuffer.append("97," + currentLevel + ",0;");
		contentBuffer.append("95,上海风险警示板股票,0;");
		contentBuffer.append("98,R4,0;");
		contentBuffer.append("112,上海风险警示板股票,0");
	}

	/** 上海风险警示板个股交易 风险警示板代码：H */
	private void buildMessageH() {
		String companyName = WinnerApplication.getInstance().getNetworkConfig()
				.getBaseConfig().getAsJsonPrimitive("companyShortName")
				.getAsString();
		String currentLevel = riskProfile.getRiskLevelName();
		titleText = "风险警示板股票交易风险警示及投资者确认书";
		messageText = "尊敬的投资者:\n您拟参与（风险警示板股票交易），其风险等级为（R4），"
				+ "高于您的风险承受能力等级" + currentLevel + "。参与该业务，可能导致您产生损失。\n"
				+ "我司就上述情况向您提出警示，并建议您关注业务的特征及风险，审慎作出投资决策。"
				+ "若您经审慎考虑后，仍坚持参与该业务，请签署下附投资确认书。\n"
				+ "请您确认：\n本人/本机构已认真阅读了贵公司关于（风险警示板股票交易）的相关提示，"
				+ "并已充分了解该业务的特征和风险，充分知悉上述不匹配情况。\n"
				+ "本人/本机构经审慎考虑后，仍坚持参与该业务，并愿意承担该项投资可能引起的损失和其他后果。"
				+ "参与该业务的决定，系本人/本机构独立、自主、真实的意思表示，"
				+ "与" + companyName + "及相关从业人员无关。\n\n\n投资者同意确认；或不同意取消。\n\n";

		contentBuffer = new StringBuilder();
		// H sends the same four entries as I, but with the level entry placed third.
		contentBuffer.append("95,上海风险警示板股票,0;");
		contentBuffer.append("98,R4,0;");
		contentBuffer.append("97," + currentLevel + ",0;");
		contentBuffer.append("112,上海风险警示板股票,0");
	}

	/**
	 * onConfirm and onCancel come from the dialog buttons, and onCancel also comes from a
	 * cancelled request. onSuccess comes from the record reply, and onError comes from
	 * startConfirm.
	 */
	public interface SuitabilityListener {
		/** 风险等级解析异常 */
		void onError();

		/** 记录发送成功 */
		void onSuccess();

		/** 确认同意 */
		void onConfirm();

		/** 取消 */
		void onCancel();

	}
}
