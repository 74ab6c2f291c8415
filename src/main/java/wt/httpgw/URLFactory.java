package wt.httpgw;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import wt.util.WTException;

/** Builds the URLs of the server's pages. */
public class URLFactory {
	/** The page's URL with the parameters added to its query string. */
	public URL getURL(String page, HashMap parameters) throws WTException {
		StringBuilder url = new StringBuilder(page);
		char separator = page.indexOf('?') < 0 ? '?' : '&';
		for (Object each : parameters.entrySet()) {
			Map.Entry parameter = (Map.Entry) each;
			url.append(separator).append(URLEncoder.encode(String.valueOf(parameter.getKey()), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), StandardCharsets.UTF_8));
			separator = '&';
		}
		try {
			return new URL(url.toString());
		} catch (MalformedURLException e) {
			throw new WTException(e);
		}
	}
}
