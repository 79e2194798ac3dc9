package app.protocol.message;

public class MessageType50 extends BaseMessage {
	public static final byte TYPE = (byte) 50;

	public MessageType50() {
		// The type code 50 is passed to BaseMessage, which handles the other fields.
		super(TYPE);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public MessageType50(byte control) {
		super(TYPE, control);
	}

	/** Group id a call-setting request applies to (the key of Member.putCallSetting). */
	private String settingKey;

	/** The member a call-setting request is for. */
	public String getTarget() {
		return getDestination();
	}

	public String getSettingKey() {
		return settingKey;
	}

	public void setSettingKey(String settingKey) {
		this.settingKey = settingKey;
	}

	/** The call-setting value, carried as the body byte. */
	public int getSettingValue() {
		return getValue();
	}
}
