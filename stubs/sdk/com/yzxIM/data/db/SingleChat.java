// Stand-in for the IM SDK's SingleChat: a one-to-one ChatMessage.
package com.yzxIM.data.db;

public class SingleChat extends ChatMessage {
}
