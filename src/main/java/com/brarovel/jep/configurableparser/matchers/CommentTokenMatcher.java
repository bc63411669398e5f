package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.CommentToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * A {@link CommentTokenMatcher} uses a regular expression to match comments, but
 * creates {@link CommentToken}s not {@link UserToken}s or {@link MultiLineToken}s
 * The {@link com.brarovel.jep.configurableparser.GrammarParser} handles comments itself.
 */
public class CommentTokenMatcher extends RegExpTokenMatcher {
    private static final long serialVersionUID = 300L;

    /**
     * Construct from regex string
     * @param pattern regex pattern
     */
    public CommentTokenMatcher(String pattern) {
        super(pattern);
    }

    /**
     * Initialize the matcher
     * 
     * @param jep the jep instance
     */
    @Override
    public void init(Jep jep) {
    }

    /**
     * Construct from a regex pattern
     * @param pattern regex pattern
     */
    public CommentTokenMatcher(Pattern pattern) {
        super(pattern);
    }

    /**
     * Creates comment token from the matched text
     */
    @Override
    public Token buildToken(String s) {
        return new CommentToken(s);
    }

    /**
     * @return A basic comment matcher to match /*.*&#x200b;/
     */
    public static CommentTokenMatcher slashStarCommentMatcher() {
        Pattern pattern = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL);
        return new CommentTokenMatcher(pattern);
    }
    
    /**
     * @return A carefully constructed comment matcher for /*....*&#x200b;/ 
     * that can span line boundaries. The tokenizer needs
     * to support multi-line regex
     */
    public static MultiLineMatcher multiLineSlashStarCommentMatcher() {
        // if your @link Tokenizer implementation supports regular expressions
        // and multilines
        CommentTokenMatcher start = new CommentTokenMatcher("/\\*[^(\\*/)]*"); 
        CommentTokenMatcher until = new CommentTokenMatcher(".*?\\*/");
        CommentTokenMatcher token = new CommentTokenMatcher("");
        return new MultiLineMatcher(start, until, token);
    }

    /**
     * @return comment matcher for //
     */
    public static CommentTokenMatcher slashSlashCommentMatcher() {
        Pattern pattern = Pattern.compile("//.*$");
        return new CommentTokenMatcher(pattern);
    }

    /**
     * @return comment matcher for unix style shell comments #
     * <p>
     * Note that # is not registered by default in the {@link SymbolTokenizer}
     * and must be manually added or the {@link PatternTokenizer} used.
     */
    public static CommentTokenMatcher hashCommentMatcher() {
        Pattern pattern = Pattern.compile("#.*$");
        return new CommentTokenMatcher(pattern);
    }
    

}
