package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.text.MessageFormat;

/**
 * Matches and parses quoted strings, translating backslash escape sequences.
 */
public class StringTokenMatcher2 implements TokenMatcher {

  private static final long serialVersionUID = 300L;
  private final char delim;
  boolean includeQuotes;

  public StringTokenMatcher2(char delim, boolean includeQuotes) {
    super();
    this.delim = delim;
    this.includeQuotes = includeQuotes;
  }

  @Override
  public Token match(String input) throws ParseException {
    if (input.charAt(0) != delim)
      return null;

    StringBuilder sb = new StringBuilder();
    for (int i = 1; i < input.length(); ++i) {
      char c = input.charAt(i);
      if (c == delim) {
        return buildToken(input.substring(0, i + 1), sb.toString());
      } else if (c == '\\') {
        // escaped character found
        if (i + 1 >= input.length())
          return null;
        char e = input.charAt(++i); // increment i and read escaped char
        switch (e) {
          case 'b':
            sb.append('\b');
            break;
          case 'f':
            sb.append('\u000c');
            break;
          case 'n':
            sb.append('\n');
            break;
          case 'r':
            sb.append('\r');
            break;
          case 't':
            sb.append('\t');
            break;
          case '\'':
            sb.append('\'');
            break;
          case '"':
            sb.append('"');
            break;
          case '\\':
            sb.append('\\');
            break;
          case 'u':
            try {
              if (input.length() < i + 5)
                throw new ParseException(MessageFormat.format(
                    JepMessages.getString("configurableparser.matchers.StringTokenMatcher2.MalformedUnicodeEscape"), //$NON-NLS-1$
                    input));
              sb.append(Character.toChars(Integer.parseInt(input.substring(i+1, i+5), 16)));
              i+=4;
            } catch (NumberFormatException nfe) {
              throw new ParseException(MessageFormat.format(
                  JepMessages.getString("configurableparser.matchers.StringTokenMatcher2.MalformedUnicodeEscape"), //$NON-NLS-1$
                  input));
            }
            break;
          default:
            char e1 = input.length() > i+1 ? input.charAt(i+1) : 'Z';
            char e2 = input.length() > i+2 ? input.charAt(i+2) : 'Z';
            if ( e >= '0' && e <='7') {
              int cc;
              if (e1 >= '0' && e1 <='7') {
                if (e2 >= '0' && e2 <='7') {
                  cc = Integer.parseInt(input.substring(i,i+3),8);
                  i+=2;
                }
                else {
                  cc = Integer.parseInt(input.substring(i,i+2),8);
                  i++;
                }
              } else
                cc = Integer.parseInt(input.substring(i,i+1),8);

              if (cc > 255)
                return null;
              sb.append(Character.toChars(cc));
            } else
              throw new ParseException(MessageFormat.format(
                  JepMessages.getString("configurableparser.matchers.StringTokenMatcher2.IllegalEscapeSequence"), //$NON-NLS-1$
                  e));
        }
      } else
        sb.append(c);
    }
    return null;
  }

  private Token buildToken(String source, String s) {
    return new StringToken(source, s, delim, includeQuotes);
  }

  public static StringTokenMatcher2 doubleQuoteStringMatcher() {
    return new StringTokenMatcher2('\"',false);
  }

  public static StringTokenMatcher2 singleQuoteStringMatcher() {
    return new StringTokenMatcher2('\'',false);
  }

  public static StringTokenMatcher2 singleQuoteStringMatcher(boolean includeQuotes) {
    return new StringTokenMatcher2('\'',includeQuotes);
  }

  @Override
  public void init(Jep jep) {
  }

}
