// Stand-in for the IM SDK's MSGTYPE: the message kinds (text only here).
package com.yzxIM.data;

public enum MSGTYPE {
	MSG_DATA_TEXT
}
