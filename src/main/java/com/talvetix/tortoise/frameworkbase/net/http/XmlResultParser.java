/*
 * SAX handler that pulls a result code and a description out of an XML body and returns them as a
 * two-element array, code first. Values come from resultCode and desc attributes on any element,
 * or from the text of retCode, return, retDesc and desc elements; the last one seen wins. A parse
 * error is logged and whatever was found so far is returned, with null for anything missing.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.talvetix.tortoise.util.log.Logger;

public class XmlResultParser extends DefaultHandler {
	/**
	 * These fields are never cleared, so an instance reused for a second body would carry over
	 * values from the first.
	 */
	private String resultCode;
	private String resultDesc;
	private String currentTag = null;

	public String[] parseXmlResult(String xml) {
		try {
			StringReader reader = new StringReader(xml);
			InputSource inputSource = new InputSource(reader);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// external entities resolve to empty content
			xmlreader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			xmlreader.setContentHandler(this);
			xmlreader.parse(inputSource);
		} catch (Exception e) {
			Logger.error("HttpResponseHandler", e.getMessage());
		}
		
		return new String[]{resultCode, resultDesc};
	}
	
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// A default SAXParserFactory is not namespace-aware and then gives an empty localName, so
		// the qualified name is used instead.
		currentTag = (localName == null || localName.isEmpty()) ? qName : localName;
		
		if (atts != null) {
			String code = atts.getValue("resultCode");
			if (code != null) {
				resultCode = code;
			}

			String desc = atts.getValue("desc");
			if (desc != null) {
				resultDesc = desc;
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Clearing the tag means any text that follows the close of a nested element is ignored.
		currentTag = null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentTag != null) {
			String value = new String(ch, start, length);
			// SAX may split one text node across several calls, and each call overwrites the
			// value, so only the last piece is kept.
			if (currentTag.equals("retCode") || currentTag.equals("return")) {
				resultCode = value;
			} else if (currentTag.equals("retDesc") || currentTag.equals("desc")) {
				resultDesc = value;
			}	
		}
	}
}
