package com.brarovel.extensions.mathml;

/**
 * MathML constants .
 *
 */
public class MathMLConstants {

	public static final String MATHML_NAMESPACE = "http://www.w3.org/1998/Math/MathML";
	public static final String MATHML_PUBLIC_ID = "-//W3C//DTD MathML 2.0//EN";
	public static final String MATHML_SYSTEM_ID = "http://www.w3.org/Math/DTD/mathml2/mathml2.dtd";
	/** Location of the MathML schema. */ 
	public static final String MATHML_SCHEMA = "http://www.w3.org/Math/XMLSchema/mathml2/mathml2.xsd";
	/** Namespace for XHTML */ 
	public static final String XHTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
	/** Public id for xhtml + MathML */
	public static final String XHTML_MATHML_PUBLIC_ID = "-//W3C//DTD XHTML 1.1 plus MathML 2.0//EN";
	/** System id for xhtml + MathML */
	public static final String XHTML_MATHML_SYSTEM_ID = "http://www.w3.org/TR/MathML2/dtd/xhtml-math11-f.dtd";
	/** Public id for xhtml + MathML + SVG */
	public static final String XHTML_MATHML_SVG_PUBLIC_ID = "-//W3C//DTD XHTML 1.1 plus MathML 2.0 plus SVG 1.1//EN";
	/** System id for xhtml + MathML + SVG */
	public static final String XHTML_MATHML_SVG_SYSTEM_ID = "http://www.w3.org/2002/04/xhtml-math-svg/xhtml-math-svg-flat.dtd";
}
