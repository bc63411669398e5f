package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Constructs elements corresponding to a variable.
 * <p> The Jep variable name is looked up in the
 * <code>constants</code> map to see if
 * it needs special handling. This map consists of
 * name value pairs giving the Jep Name and the relevent MathML tag.
 * <p> If the Jep name is not in this list, it generates
 * a ci element corresponding to the Jep variable, e.g. <code>&lt;ci&gt;Jep_name&lt;/ci&gt;</code>
 * <p> The builder provides some support for deriving MathML symbols
 * from their Unicode character (for version 1.2 of MathML) or by using MathML 2.0.
 * If the version is set to 1 and the variable name matches one of the names in
 * the <code>entities</code> map then a cn element is costructed of the
 * form &lt;cn type=&quot;constant&quot;&gt;entity&lt;/cn&gt;.
 */
public class VariableBuilder implements MathMLFragmentBuilder {
	/**
	 * Map of (special) constants
	 * key: Jep name
	 * value: mathML name
	 */
	Map<String,String> constants = new HashMap<String,String>();
	
	/**
	 * Map of entities (e.g. pi,infin) for MathML 1.2
	 * key: Jep name
	 * value: UTF-8 value
	 */
	Map<String,String> entities = new HashMap<String,String>();
	
	/**
	 * The version of MathML to create.
	 * 1 for version 1.01 to 2.0
	 * 2 for version 2.0 onwards.
	 */
	int version = 2;
	
	public Element build(Node node, Document doc, MathMLDocumentBuilder c) {
		if(version ==1 && entities.containsKey(node.getName())) {
			String entity = entities.get(node.getName());
			Element elem = c.createElement("cn",doc);
			c.setAttribute(elem,"type", "constant");
			Text text = doc.createTextNode(entity);
			elem.appendChild(text);
			return elem;
		} else if(version == 2 && constants.containsKey(node.getName())){
			return c.createElement(constants.get(node.getName()).toLowerCase(),doc);
		} else {
			Element elem = c.createElement("ci",doc);
			Text text = doc.createTextNode(((ASTVarNode) node).getVar().getName());
			elem.appendChild(text);
			return elem;
		}
	}
	
	/**
	 * Adds a constant to the constant map.
	 * @param name The Jep name
	 * @param mathMLName The MathML tag
	 * @return previous value (for the given Jep name), if any
	 */
	public String putConstant(String name, String mathMLName) {
		return constants.put(name, mathMLName);
	}

	public String putEntity(String name, String entity) {
		return entities.put(name, entity);
	}
	
	/**
	 * Gets the the version of MathML to create.
	 * 1 for version 1.01 to 2.0
	 * 2 for version 2.0 onwards.
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Sets the version of MathML to create
	 * Note this may have an effect of converting a variable to a cn element.
	 * 1 for version 1.01 to 2.0
	 * 2 for version 2.0 onwards.
	 */
	@Deprecated
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * The map of constants.
	 * @return The map, used directly to add and 
	 * remove elements
	 */
	public Map<String, String> getConstants() {
		return constants;
	}

	/**
	 * The map of entities.
	 * @return The map, used directly to add and 
	 * remove elements
	 */
	public Map<String, String> getEntities() {
		return entities;
	}
}
