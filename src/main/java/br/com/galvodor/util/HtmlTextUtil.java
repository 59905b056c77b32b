/*
 * Static helpers for showing HTML text and checking links: newlines become br tags, image tags are
 * removed before parsing, and URL checks first pull the href out of an anchor tag.
 */
package br.com.galvodor.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTextUtil {

    //Metodo usado para substituir ao exibir o \n por <br>
    public static String replaceBarraNParaBr(String texto) {
        if (texto == null) return null;

        texto = texto.replaceAll("\n", "<br>").trim();
        return texto;
    }
    /**
     * Both branches make the same call; the lazy pattern removes each "<img" tag up to its first
     * ">".
     */
    public static Spanned htmlTextRemoveImgTag(String source) {
        if (source == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // N = 24

            return android.text.Html.fromHtml(source.replaceAll("<img.*?>",""));
        } else {

            return android.text.Html.fromHtml(source.replaceAll("<img.*?>",""));
        }
    }


    /**
     * API 24 and above parse in compact mode; a null value gives null.
     */
    public static Spanned fromHtml(String value){
        if (value != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // N = 24
                return Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(value);
            }
        }
        return null;
    }

    /**
     * Returns the first anchor's href value, with quotes optional, or the text unchanged when no
     * anchor matches; for example, '<a href="x.com">' gives "x.com". Any exception, including a
     * null input, returns null.
     */
    public static String replaceHTML(String texto) {
        try {
            String regex = "<a.+?\\s*href\\s*=\\s*[\"\\']?([^\"\\'\\s>]+)[\"\\']?";

            Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(texto);

            if (m.find()) {
                return m.group(1);
            } else {
                return texto;
            }
        }

        catch(Exception e) {
            e.printStackTrace();
            return  null;
        }

    }

    /**
     * Removes double quotes, extracts the href, then requires that java.net.URL parses it and that
     * both URLUtil and the WEB_URL pattern accept it.
     */
    public static boolean IsValidUrl(String urlString) {
        try {
            urlString = replaceHTML(urlString.replace("\"",""));
            URL url = new URL(urlString);
            return URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches();
        }
        catch(MalformedURLException e) {
            return false;
        }
    }

}
