/*
 * Parses a mailto: string into a map of query parameters with lowercased keys, merges the address
 * part before '?' into the "to" entry, and exposes common headers through getters. toString writes
 * every entry back as an encoded query after "mailto:?".
 */
package com.ralvadex.dm.lib.sys;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MailtoUri {
	public static boolean isMailto(String string) {
		return string != null && string.startsWith("mailto:");
	}

	public static MailtoUri parse(String uriString) throws ParseException {
		if (uriString == null) {
			throw new java.lang.NullPointerException();
		}

		if (!isMailto(uriString)) {
			throw new ParseException("Not a mailto scheme");
		}

		String schemeLess = uriString.substring("mailto:".length());
		Uri.parse(schemeLess);

		MailtoUri mailtoUri = new MailtoUri();
		final String query = extractQuery(schemeLess);
		if (query != null) {
			String[] params = query.split("&");
			for (String param : params) {
				// Keys are decoded and lowercased so To= and to= share one entry; a later
				// duplicate replaces an earlier one, a key without '=' maps to null, and "a=b=c"
				// keeps value b.
				String[] keyValue = param.split("=");
				if (keyValue.length == 0)
					continue;

				mailtoUri.params.put(Uri.decode(keyValue[0]).toLowerCase(), 
						keyValue.length > 1 ? Uri.decode(keyValue[1]) : null);
			}
		}

		// Path addresses come first and any to= parameter is appended, e.g. "mailto:a@x?to=b@y"
		// gives to = "a@x, b@y".
		String emails = extractPath(schemeLess);
		if (emails != null) {
			String oldEmails = mailtoUri.getTo();
			if (oldEmails != null) {
				emails += ", " + oldEmails;
			}

			mailtoUri.params.put("to", emails);
		}

		return mailtoUri;
	}

	private static String extractQuery(String schemeLess) {
		int start = schemeLess.indexOf("?");
		if (start < 0) {
			return null;
		}
		int end = schemeLess.indexOf("#");
		// With no '#' the query runs to the end of the string.
		if (end <= 0) {
			end = schemeLess.length();
		}
		return schemeLess.substring(start + 1, end);
	}

	private static String extractPath(String schemeLess) {
		int end = schemeLess.indexOf("?");
		return end < 0 ? schemeLess : schemeLess.substring(0, end);
	}
	
	private HashMap<String, String> params = new HashMap<String, String>();

	private MailtoUri() {
		// use MailtoUri.parse
	}

	public String getTo() {
		return params.get("to");
	}

	public String getCc() {
		return params.get("cc");
	}

	public String getSubject() {
		return params.get("subject");
	}

	public String getBody() {
		return params.get("body");
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mailto:");
		sb.append('?');

		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(Uri.encode(entry.getKey()));
			sb.append('=');
			sb.append(Uri.encode(entry.getValue()));
			sb.append('&');
		}

		return sb.toString();
	}
}
