/*
 * Turns MathML number elements into Jep nodes. A frame whose tag was registered with
 * putConstantElement becomes a variable node for the mapped name. Any other frame is treated as
 * <cn>: its children must alternate between number text and <sep/> separators, and processChild
 * converts each text child using the base attribute and the entities map. The collected values go
 * to the ConstantTypeHandler chosen by the type attribute, or real when it is absent, which checks
 * how many values it got and builds a constant, operator or variable node through the parent's
 * node factory. Jep parse errors are rethrown as SAXParseExceptions carrying the locator.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * 
 * Handles the &lt;cn&gt; element.
 * 
 */
public class ConstantHandler extends AbstractHandler 
{
	static final public boolean DEBUG = false;
	
	/**
	 * Interface needed to handle the various constant types
	 */
	public interface ConstantTypeHandler 
	{
		/**
		 * @param constantHandler reference back to the parent handler
		 * @param childObjects child elements as objects (non-separator)
		 * @param frame call context
		 * @param locator locator in document (may be null)
		 * @return the node to push on the stack frame
		 * @throws SAXParseException
		 * @throws ParseException
		 */
		Node handle(ConstantHandler constantHandler,Object[] childObjects, StackFrame frame,
				Locator locator) throws SAXParseException, ParseException;
	}
	
	/**
	 * Maps the text of a <cn> child to a replacement string. A match replaces number parsing, so
	 * the value stays a String, and that String is what the type="constant" handler turns into a
	 * variable name.
	 */
	Map<String,String> entities = new HashMap<String,String>();
	
	/**
	 * Maps each type attribute value to its handler. The instance initializer below fills it
	 * before the constructor body runs, so every ConstantHandler starts with the same seven types.
	 */
	Map<String,ConstantTypeHandler> typeHandlers = new HashMap<String, ConstantHandler.ConstantTypeHandler>();
	{
		typeHandlers.put("real", new RealHandler());
		typeHandlers.put("rational", new RationalHandler());
		typeHandlers.put("integer", new IntegerHandler());
		typeHandlers.put("complex-cartesian", new ComplexHandler());
		typeHandlers.put("complex-polar", new ComplexPolarHandler());
		typeHandlers.put("constant", new KnownConstantHandler());
		typeHandlers.put("e-notation", new ENotationHandler());
	}
	
	/**
	 * A map from the actual tagName to the name of the constant
	 */
	Map<String,String> constantTags = new HashMap<String, String>();
	
	/**
	 * @param jep MathMLParser
	 */
	public ConstantHandler(Jep jep) {
		super(jep);
	}

	/**
	 * Called when the &lt;cn&gt; tag is finished. It returns
	 * a constant object from the childs and type attribute.
	 * Children may be token type strings or whitespace.
	 */
	@Override
	public Object handle(StackFrame frame, Locator locator)
			throws SAXParseException {
		
		// Registered tags are checked before anything else, so a mapped tag never goes through
		// <cn> processing: after putConstantElement("x","x"), an <x/> element yields a variable
		// node for x.
		if(constantTags.containsKey(frame.getName())) {		// if cNTag
			String t = constantTags.get(frame.getName());
			try {
				// build a variable node for the mapped constant name
				return nf.buildVariableNode(t);
			} catch (ParseException e) {
				throw new SAXParseException(e.getLocalizedMessage(),locator,e);
			}
		} else {
			//tag is &lt;cn&gt;
			String base = frame.getAttributeValue("base");
			int ibase=10;
			if(base!=null) {
				// The base applies to every numeric child, so base="16" with the text FF gives
				// 255.
				try {
					ibase = Integer.parseInt(base);
				} catch (NumberFormatException e) {
					throw new SAXParseException("Element <cn> has an invalid base \""+base+"\"",locator,e);
				}
			}
			int nargs = frame.getNumChildren();
			// Values sit at even indexes and separators at odd ones, so a valid count is always
			// odd. One child gives one value, and three children (a, sep, b) give two. Zero
			// children is even and is rejected here.
			if(nargs%2==0) {
				throw new SAXParseException("Element <cn> must have an odd number of children",locator);
			}
			// (nargs+1)/2 is the number of even indexes, so 3 children give 2 slots.
			Object[] args = new Object[(nargs+1)/2];
			for(int i=0;i<nargs;i++) {
				Object o = null;
				try {
					o = processChild(frame.getChild(i),ibase,locator);
				} catch (ParseException e) {
					throw new SAXParseException(e.getMessage(),locator,e);
				} catch (NumberFormatException e) {
					throw new SAXParseException(e.getMessage(),locator,e);
				}
				// processChild returns null only for <sep/>, so null marks a separator: it must be
				// absent at even positions and present at odd ones.
				if(i%2==0) {
					if(o==null) throw new SAXParseException("Child "+i+" of <cn> must be numeric",locator);
					args[i/2]=o;
				} else { // child i must be separator
					if(o!=null) throw new SAXParseException("Child "+i+" of <cn> must be <sep/>",locator);
				}
			}
			String sstype = frame.getAttributeValue("type");
			// default type is real
			if(sstype==null) sstype="real";
			
			// The lookup uses the exact attribute text, so an unknown type fails before any node
			// is built.
			ConstantTypeHandler cth = typeHandlers.get(sstype);
			if(cth==null) {
					throw new SAXParseException("Element <cn>"+
							" no handeler for type=\""+sstype+"\"",locator);
			}
			try {
				return cth.handle(this, args, frame, locator);
			} catch (ParseException e) {
				throw new SAXParseException(e.getMessage(),locator,e);
			}
	
			
			
		}
	}
	
	/**
	 * Gives entities the correct treatment
	 * @param obj child object
	 * @param ibase base used to parse numbers
	 * @param locator locator in document (may be null)
	 * @return the entity value, a number, or null for a separator
	 * @throws ParseException
	 * @throws SAXParseException
	 */
	Object processChild(Object obj,int ibase, Locator locator) throws ParseException, SAXParseException 
	{
		if(obj instanceof String)
		{
			String s = (String) obj;
			
			// if the child is a known entity we handle it here (otherwise it causes an error)
			if(entities.containsKey(s)) {
				// Entity lookup comes first, so a registered entity wins even when its text would
				// also parse as a number, and the base is not applied to it.
				return entities.get(s);
			} else if(ibase==10) {
				// its not a known entity and base is 10 so just let the
				// number factory parse it as a number
				return jep.getNumberFactory().createNumber(s);
			} else {
				//now try parsing it with the correct base if we can.
				long v = Long.valueOf(s, ibase);
				return jep.getNumberFactory().createNumber(v);
			}
		}
		else if (obj instanceof SpecialNode){ 
			if(((SpecialNode)obj).getName().equals("sep")) {
				return null;		// its a separator return null.
			} else {
				throw new SAXParseException("Element <cn> can only have numbers and seperators as children",locator);
			}
		} else {
			throw new SAXParseException("Element <cn> can only have numbers and seperators as children",locator);
		}
	}
	
	/**
	 * Allows a local document specific entity to be added
	 * @param key name of the entity
	 * @param value value it should correspond to
	 * @return old value (or null)
	 */
	public String putEntity(String key,String value) {
		return entities.put(key, value);
	}
	
	/**
	 * Allows a local document specific tagname to be mapped to variable
	 * e.g. adding &lt;x/&gt; is created by calling putConstantElement("x","x");
	 * The variable name can be any Jep variable.
	 * @param tagName name of element  e.g. "x"
	 * @param variableName variable it corresponds to e.g. "x"
	 * @return old value (or null)
	 */
	public String putConstantElement(String tagName,String variableName) {
		return constantTags.put(tagName, variableName);
	}
	
	/**
	 * @param key name of element
	 * @return removed value (or null)
	 */
	public String removeConstantElement(Object key) {
		return constantTags.remove(key);
	}
	
	/**
	 * @param key name of the entity
	 * @return removed value (or null)
	 */
	public String removeEntity(Object key) {
		return entities.remove(key);
	}

	
	/**
	 * Handles cn type="real"
	 */
	public static class RealHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args, StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=1) {
				throw new SAXParseException("Element <cn type=\"real\"> must have 1 child",locator);
			}
			// The value is wrapped as it came from processChild, so whatever the number factory
			// produced decides the constant's type.
			return constantHandler.getNf().buildConstantNode(args[0]);
		}

	}

	/**
	 * Handles cn type="integer"
	 */
	public static class IntegerHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args, StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=1) {
				throw new SAXParseException("Element <cn type=\"integer\"> must have 1 child",locator);
			}
			return constantHandler.getNf().buildConstantNode(args[0]);
		}


	}

	/**
	 * Handles cn type="rational"
	 * by building a division operator node of the two constants
	 */
	public static class RationalHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args,
				StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=2) {
				throw new SAXParseException("Element <cn type=\"rational\"> must have 3 children",locator);
			}
			// The fraction is kept as an expression, numerator divided by denominator: 3 <sep/> 4
			// gives the division node 3/4 rather than 0.75.
			ASTConstant nume = constantHandler.getNf().buildConstantNode(args[0]);
			ASTConstant denom = constantHandler.getNf().buildConstantNode(args[1]);
			return constantHandler.getNf().buildOperatorNode(constantHandler.getOt().getDivide(), nume, denom);
		}

	}
	
	/**
	 * Handles cn type="complex-cartesian"
	 */
	public static class ComplexHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args, StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=2) {
				throw new SAXParseException("Element <cn type=\"complex-cartesian\"> must have 3 children",locator);
			}
			// Both parts are converted with doubleValue, and an entity string in either position
			// is rejected here.
			if((args[0] instanceof Number)&&(args[1] instanceof Number)) {
				double re = ((Number)args[0]).doubleValue();
				double im = ((Number)args[1]).doubleValue();
				Complex z = new Complex(re, im);
				return constantHandler.getNf().buildConstantNode(z);
			} else {
				throw new SAXParseException("Argumnets of <cn type=\"complex-cartesian\"> must have Numbers",locator);
			}
		}
		
	}
	
	/**
	 * Handles cn type="complex-polar"
	 */
	public static class ComplexPolarHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args,
				StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=2) {
				throw new SAXParseException("Element <cn type=\"complex-polar\"> must have 3 children",locator);
			}
			if((args[0] instanceof Number)&&(args[1] instanceof Number)) {
				// The two values are passed to Complex.polarValueOf in child order: the one before
				// the separator first, the one after it second.
				Complex z = Complex.polarValueOf((Number)args[0], (Number)args[1]);
				return constantHandler.getNf().buildConstantNode(z);
			} else {
				throw new SAXParseException("Argumnets of <cn type=\"complex-polar\"> must have Numbers",locator);
			}
		}
		
	}
	
	/**
	 * Handles cn type="e-notation". e-notation is mantisa followed by &lt;sep/&gt; followed by exponent
	 */
	public static class ENotationHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args,
				StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=2) {
				throw new SAXParseException("Element <cn type=\"e-notation\"> must have 2 children",locator);
			}
			if((args[0] instanceof Number)&&(args[1] instanceof Number)) {
				String base = frame.getAttributeValue("base");
				if(base!=null && Integer.parseInt(base)!=10) {
					// With another base the parsed values are used and the exponent is a power of the base.
					double bd = ((Number)args[0]).doubleValue()
							* Math.pow(Integer.parseInt(base), ((Number)args[1]).doubleValue());
					return constantHandler.getNf().buildConstantNode(Double.valueOf(bd));
				}
				// The original text of children 0 and 2 is joined instead of the parsed values, so
				// the mantissa keeps its written digits; child 1 is the separator. For example,
				// 1.5, <sep/>, 3 becomes "1.5E3", which parses as 1500.0.
				String man_s = (String)frame.getChild(0);
				Object exp = frame.getChild(2);
				
				double d = Double.parseDouble(man_s+"E"+exp);
				return constantHandler.getNf().buildConstantNode(Double.valueOf(d));
			} else {
				throw new SAXParseException("Element <cn type=\"e-notation\"> "+
						"both arguments shouble be numbers",locator);
			}
		}
		
	}

	/**
	 * Handles cn type="constant"
	 */
	public static class KnownConstantHandler implements ConstantTypeHandler {
		@Override
		public Node handle(ConstantHandler constantHandler,Object[] args, StackFrame frame,Locator locator) throws SAXParseException, ParseException {
			if(args.length!=1) {
				throw new SAXParseException("Element <cn type=\"constant\"> must have 1 child",locator);
			}
			// A String value arises only from the entities map, so this type works when the child
			// text is a registered entity, whose value becomes the variable name.
			if(args[0] instanceof String) {
				return constantHandler.getNf().buildVariableNode((String) args[0]);
			} else {
				throw new SAXParseException("Element <cn type=\"constant\"> child must be a known constant",locator);
			}
		}
		
	}

}
