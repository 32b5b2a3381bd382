package com.prinofen.ftpsession;

/**
 * An FTP request that the server refused; the message is the server's reply.
 */
public class FtpSessionException extends Exception
{
	public FtpSessionException(int replyCode, String reply)
	{
		super(reply);
		// The numeric FTP reply, e.g. 550 when a file is unavailable.
		this.replyCode = replyCode;
	}

	public int getReplyCode()
	{
		return replyCode;
	}

	private int replyCode;
}
