package com.brarovel.extensions.structure;

import com.brarovel.jep.configurableparser.tokens.SymbolToken;

/**
 * A grammar parser adds support for structured statements so that more general
 * <code>Java</code> like languages can be supported.
 * Control structures such as <code>for(;;)</code>, 
 * <code>while(){}</code> and <code>if(){}else</code>
 * with sequences of statements are supported.
 */
public class StandardStructuredParser
extends StructuredParser {
  private static final long serialVersionUID = 340L;

  /** Construct a structured parser and add sub-matcher specific to Java like statements. */
  public StandardStructuredParser() {
    addSlashComments();
    addDoubleQuoteStrings();
    addWhiteSpace();
    addExponentNumbers();
    
    addOperatorTokenMatcher();
    
    addSymbols("(", ")", "[", "]", "{", "}", ",", ";", "for", "while", "break", "continue", "if", "else");
    setImplicitMultiplicationSymbols("(", "[");

    addIdentifiers();
    addWhiteSpaceCommentFilter();

    addBracketMatcher("(", ")");
    addFunctionMatcher("(", ")", ",");
    addListMatcher("[", "]", ",");
    addArrayAccessMatcher("[", "]");
    
    
    // -----------------------------------
    // set up grammar after all tokens created
    SymbolToken expopen = getSymbolToken("(");
    SymbolToken expclose = getSymbolToken(")");
    SymbolToken blockopen = getSymbolToken("{");
    SymbolToken blockclose = getSymbolToken("}");
    SymbolToken forTok = getSymbolToken("for");
    SymbolToken whileTok = getSymbolToken("while");
    
    SymbolToken breakTok = getSymbolToken("break");
    SymbolToken contTok = getSymbolToken("continue");
    SymbolToken ifTok = getSymbolToken("if");
    SymbolToken elseTok = getSymbolToken("else");
    SymbolToken semicolo = getSymbolToken(";");
    
    ExpressionRule expr = new ExpressionRule();
    PossiblyTerminatedExpressionRule texpr 
    = new PossiblyTerminatedExpressionRule(expr, semicolo);
    
    StatementRule stat = new StatementRule();
    
    SequenceRule seq = new SequenceRule(stat);
    
    stat.addRule(new BlockRule(blockopen,seq,blockclose));
    stat.addRule(new JavaIfRule(ifTok,expopen,expr,expclose,stat,elseTok));
    stat.addRule(new JavaWhileRule(whileTok,expopen,expr,expclose,stat));
    stat.addRule(new JavaForRule(forTok,expopen,expr,semicolo,expclose,stat));
    stat.addRule(new ControlRule(breakTok,semicolo, LoopNode.ControlValues.BREAK));
    stat.addRule(new ControlRule(contTok, semicolo, LoopNode.ControlValues.CONTINUE));
    stat.addRule(texpr);
    
    setStructuredRules(seq);
  }
}
