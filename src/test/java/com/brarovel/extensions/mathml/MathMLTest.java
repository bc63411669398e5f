/*
 * Parses MathML content markup into Jep nodes with MathMLContentParser and evaluates them. It then
 * writes one node back out through MathMLContentBuilder and a default transformer and parses that
 * output again to the same value. A degree element with more than one child is rejected with a
 * SAXException.
 */
package com.brarovel.extensions.mathml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MathMLTest {

	@Test
	public void parseAndBuildBack() throws Exception {
		Jep j = new Jep();
		j.addVariable("x", 1.0);
		MathMLContentParser p = new MathMLContentParser(j);
		// With x = 1, the cube root of 8 is 2 and log base 2 of 8 is 3, so the sum is 6.
		Node n = p.parseSingle("<math><apply><plus/><ci>x</ci>"
				+ "<apply><root/><degree><cn>3</cn></degree><cn>8</cn></apply>"
				+ "<apply><log/><logbase><cn>2</cn></logbase><cn>8</cn></apply></apply></math>");
		assertEquals(6.0, (Double) j.evaluate(n), 1e-12);
		// The degree need not be an integer: 32^(1/2.5) = 32^0.4 = 2^2 = 4.
		assertEquals(4.0, (Double) j.evaluate(p.parseSingle(
				"<math><apply><root/><degree><cn>2.5</cn></degree><cn>32</cn></apply></math>")), 1e-12);

		Document doc = new MathMLContentBuilder(j).buildDocument(n);
		StringWriter sw = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
		// Removes the XML declaration that the transformer writes at the start, so the text handed
		// back to the parser begins with the math element.
		String xml = sw.toString().replaceFirst("^<\\?xml[^>]*\\?>", "");
		assertEquals(6.0, (Double) j.evaluate(p.parseSingle(xml)), 1e-12);
	}

	@Test
	public void degreeWithTwoChildrenIsRejected() throws Exception {
		MathMLContentParser p = new MathMLContentParser(new Jep());
		try {
			p.parseSingle("<math><apply><root/><degree><cn>3</cn><cn>4</cn></degree><cn>8</cn></apply></math>");
			fail();
		} catch (SAXException e) {
			// <degree> takes exactly one child
		}
	}
}
