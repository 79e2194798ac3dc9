package app.protocol.packet.payload;

/**
 * Text body of a sub-command message (MemberChange / MessageType22): one parameter string, for
 * example a group id, or fields joined with '|'.
 */
public class TextPayload {

	/** 参数文本 | 变长 */
	private String param;

	public TextPayload() {
	}

	public TextPayload(String param) {
		this.param = param;
	}

	/**	 * @return the parameter text	 */
	public String getParam() {
		return param;
	}

	/**	 * @param param the parameter text to set	 */
	public void setParam(String param) {
		this.param = param;
	}

	@Override
	public String toString() {
		return param;
	}
}
