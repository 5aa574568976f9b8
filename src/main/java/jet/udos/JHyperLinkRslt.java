/*
 * Renders a hyperlink report element as HTML and lays out its text lines. toHTML reads the
 * element's properties and takes one of two paths. One is an image whose client-side image map has
 * a single rectangle covering the whole image. The other is an optional anchor wrapping absolutely
 * positioned line divs from buildLinesHtml. Layout runs from getLines, which wraps or keeps the
 * display value, through computeLinePositions, which places, clips and may justify each line, to
 * toLineInfos, which pairs each string with its coordinates. The font and the line break offsets
 * are cached per instance on first use, so later property changes do not reach them.
 */
package jet.udos;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.controls.JetImgProperty;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderUtil;
import jet.naming.PropertyNameConstant;
import jet.udo.HtmlGeneratable;
import jet.util.FontSets;

/**
 * Each value comes from getPropertyByName lookups, and the casts assume each named property holds
 * the type it is cast to.
 */
public class JHyperLinkRslt extends JRVisiableResult implements HtmlGeneratable {

	/**
	 * Set through setClass and written as a class attribute only on the text anchor; the image
	 * branch ignores it.
	 */
	String styleClass;
	
	public JHyperLinkRslt() {
		super();
		
		// Seeds the face-to-CSS-family cache so these logical and legacy names never trigger a
		// font load in fontFamilyName; multiword families carry their own single quotes.
		fontNameCache.put("Default", "Arial");
		fontNameCache.put("Dialog", "Arial");
		fontNameCache.put("SansSerif", "Arial");
		fontNameCache.put("Serif", "'Times New Roman'");
		fontNameCache.put("Helvetica", "sansserif");
		fontNameCache.put("TimesRoman", "serif");
		fontNameCache.put("Courier", "'Courier New'");
		fontNameCache.put("DialogInput", "'Courier New'");
		fontNameCache.put("ZapfDingbats", "WingDings");

		// Indexed by the hAlign value 0 to 3 that getStyle derives from the alignment property.
		alignNames = new String[]{"left", "center", "right", "justify"};
		// Null means not yet computed; getLineBreakPos fills it lazily.
		lineBreakPos = null;
	}

	/**
	 * The single clickable area covers the whole element, placed at 0,0 so it is relative to the
	 * element itself.
	 */
	public Rectangle[] getHyperLinkAreas() {
		Rectangle bound = this.getBounds();
		bound.x = 0;
		bound.y = 0;
		return new Rectangle[]{ bound };
	}
	
	/**
	 * Always a one-element array, with "" in place of a null property so callers can read index 0
	 * directly.
	 */
	public String[] getAccesskeys() {
		Object accessKey = getPropertyByName("ExternalAccessKey").getObject();
		if (accessKey != null)
			return new String[]{(String) accessKey};
		else
			return new String[]{""};
	}
	
	public String[] getHreflangs() {
		Object hrefLang = getPropertyByName("HrefLang").getObject();
		if (hrefLang != null)
			return new String[]{(String) hrefLang};
		else
			return new String[]{""};
	}

	/**
	 * Unlike the access key and hreflang getters, the element here can be null when no URL is set.
	 */
	public String[] getHyperLinks() {
		String url = (String) getPropertyByName("URL").getObject();
		return new String[]{url};
	}

	// sets the CSS class of the hyperlink
	public void setClass(String className) {
		this.styleClass = className;
	}
	
	private String toFileUrl(String path) {
		String fileUrl = "file:///";
		if (!path.regionMatches(true, 0, fileUrl, 0, fileUrl.length()))
			return fileUrl.concat(path);

		return path;
	}

	/**
	 * Returns null when an image is present but "original" is false, or when its local path is
	 * empty; only a missing image takes the text anchor path.
	 */
	public String toHTML() {
		Image image = (Image) getPropertyByName("displayImage").getObject();
		boolean isCreateLink = ((Boolean)getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
		if (image != null && ((Boolean) getPropertyByName("original").getObject()).booleanValue()) {
			JetImgProperty imgObject = (JetImgProperty) getPropertyByName("displayImage");
			String localPath = imgObject.getLocalPath();
			String alt = (String) getPropertyByName("Alt").getObject();
			if (localPath != null && localPath.length() > 0) {
                StringBuffer sb = new StringBuffer(128);
				localPath = toFileUrl(localPath).replace('\\', '/');
				// Width and height are converted from report units to pixels, so the tag and the
				// map coordinates below share the same scale.
				sb.append("<img width=").append(Unit.convertUnitToPixel(getWidth())).append(" height=")
                                .append(Unit.convertUnitToPixel(getHeight())).append(" border=0"). //images are output in pixels
						append(" src=\"" + localPath + "\"").append(" alt=\"" + escapeHtml(String.valueOf(alt))
								+ "\"");
				String url = (String) getPropertyByName("URL").getObject();
				if (isCreateLink && url != null && url.length() > 0) {
					// The map name is the path without its extension plus "_map", and the trailing
					// quote is already included, so the usemap and map name attributes close
					// themselves.
					String usemap = (localPath.substring(0, localPath
							.lastIndexOf(".")) + "_map\"");
					sb.append(" usemap=\"#" + usemap).append('>');
					sb.append("\n<map name=\"" + usemap).append('>');

					Object targetName = getPropertyByName("target").getObject();
					// The rectangle spans from 0,0 to the last pixel, so a 120 by 30 image gives
					// coords "0,0,119,29"; a non-empty target is prefixed with an underscore, so
					// "blank" becomes "_blank".
					sb.append("<area href=\"" + escapeHtml(url)).append("\" alt=\"" + escapeHtml(String.valueOf(alt)))
							.append("\" shape=\"rect\" coords=\"" + 0).append(
									"," + 0).append("," + (Unit.convertUnitToPixel(getWidth())-1)).append(","
									+ (Unit.convertUnitToPixel(getHeight())-1)).append(targetName == null || targetName.toString().length() == 0 ? "\">"
									: "\" target=\"_" + escapeHtml(String.valueOf(targetName)) + "\">"); 
					sb.append("</map>");

				} else {
					sb.append('>');
				}
				return sb.toString();
			}
		} else if (image == null) {
			String target = (String)getPropertyByName("target").getObject();
			String url = (String)getPropertyByName("URL").getObject();
			// With no URL the anchor still gets "#" as its href.
			if (url == null)
				url = "#";
			Color foregroundColor = (Color)getPropertyByName("foreground").getObject();
			StringBuffer sb = new StringBuffer(64);
			if (isCreateLink) {
				// When the URL contains a double quote, each attribute on this anchor is delimited
				// with single quotes instead.
				boolean inSingleQuote = (url.indexOf('"') != -1);
				sb.append("<a href=").append(inSingleQuote ? '\'' : '"')
						.append(escapeHtml(url)).append(inSingleQuote ? '\'' : '"');
				if (styleClass != null && styleClass.length() > 0)
					sb.append(" class=").append(inSingleQuote ? '\'' : '"')
							.append(escapeHtml(styleClass)).append(inSingleQuote ? '\''
									: '"');

				String accessKey = (String) getPropertyByName("ExternalAccessKey").getObject();
				if (accessKey != null && accessKey.length() > 0)
					sb.append(" accesskey=").append(inSingleQuote ? '\'' : '"')
							.append(escapeHtml(accessKey)).append(inSingleQuote ? '\'' : '"');

				String hrefLang = (String) getPropertyByName("HrefLang").getObject();
				if (hrefLang != null && hrefLang.length() > 0)
					sb.append(" hreflang=").append(inSingleQuote ? '\'' : '"')
							.append(escapeHtml(hrefLang)).append(inSingleQuote ? '\'' : '"');

				// The target picks its own quote character from its own text and gets the same
				// underscore prefix as in the image map.
				if (target != null && target.length() > 0)
					sb.append(" target=").append(
							(target.indexOf('"') != -1) ? '\'' : '"').append(
							'_').append(escapeHtml(target)).append(
							(target.indexOf('"') != -1) ? '\'' : '"');
				sb.append(" style=\"position:static;cursor:pointer;");
				if (foregroundColor != null) {
					// getRGB packs alpha in the top byte; dropping the first two hex digits leaves
					// RRGGBB, so opaque red 0xFFFF0000 gives "ff0000".
					sb.append("color:#").append(Integer.toHexString(foregroundColor.getRGB()).substring(2)).append(";");
				}

				String fontStyle = fontStyleCss();
				if (fontStyle != null) {
					sb.append(fontStyle);
				}
				sb.append("\"");
				sb.append('>');
			}
			// The line divs are emitted whether or not a link is created; only the surrounding
			// anchor depends on EnableHyperlinkOnHTML.
			sb.append(buildLinesHtml());
			if (isCreateLink) {
				sb.append("</a>");
			}
			return sb.toString();
		}

		return null;
	}

	/**
	 * Null passes through as null; each of the five HTML-special characters is replaced by its
	 * entity and every other character is copied unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Style comes only from a face that encodes it, and not from the fontBold or fontItalic flags;
	 * with both bits set the result is "font-weight:bold;font-style:italic;", and with neither it
	 * is null.
	 */
	private String fontStyleCss() {
		String fontStyle = null;
		String boldStyle = "font-weight:bold;";
		String italicStyle = "font-style:italic;";

		String fontFaceInfo = (String) getPropertyByName("fontFace").getObject();
		int styleInFace = styleFromFace(fontFaceInfo);
		if (styleInFace != NONE) {
			if ((styleInFace & Font.BOLD) == Font.BOLD) {
				fontStyle = boldStyle;
			}

			if ((styleInFace & Font.ITALIC) == Font.ITALIC) {
				fontStyle = fontStyle == null ? italicStyle : fontStyle + italicStyle;
			}
		}
		return fontStyle;
	}

	/**
	 * Only faces starting with "*" are asked for a style; any other face yields NONE.
	 */
	private int styleFromFace(String face) {
		// assume is TrueType Font
		if (face.startsWith("*")) {
			return FontSets.getTrueTypeFontStyle(face);
		}

		return NONE;
	}

	/**
	 * A null color yields the bare digits "ffffff" from opaque white, while a non-null color gets
	 * a leading '#'.
	 */
	String colorToHex(Color color) {
		if (color == null) {
			return Integer.toHexString(Color.white.getRGB()).substring(2);						
		} else {
			return '#' + Integer.toHexString(color.getRGB()).substring(2);
		}
	}
	
	/**
	 * Sentinel for "the face name gives no style", distinct from any combination of Font.PLAIN,
	 * BOLD and ITALIC.
	 */
	final int NONE = -1;
	final Hashtable fontNameCache = new Hashtable();
	String[] alignNames;
	private int [][] lineBreakPos;
	private Font cachedFont;
	
	String fontFamilyName(String face) {
		// On a cache miss the face is resolved through a 16-point plain font, and its English name
		// is quoted and stored, so each face loads a font at most once per instance.
		String familyName = (String) fontNameCache.get(face);
		if (familyName == null || familyName.length() == 0) {
			Font font = FontSets.getFont(face, Font.PLAIN, 16);
			familyName = font.getFontName(Locale.ENGLISH);
			familyName = "'" + familyName + '\'';
			fontNameCache.put(face, familyName);
		}
		return familyName;
	}
	
	int styleFromName(String face) {
		// assume is TrueType Font
		if (face.startsWith("*")) {
			return FontSets.getTrueTypeFontStyle(face);
		}
		return NONE;		
	}
	
	/**
	 * Builds a list of CSS declarations, each with a leading space, for the element's container.
	 */
	public String getStyle() {		
		StringBuffer style = new StringBuffer(64);

		Color backgroundColor = (Color) getPropertyByName("background").getObject();
		if (backgroundColor != null)
			style.append(" background-color:").append(colorToHex(backgroundColor)).append(';');

		Color foregroundColor = (Color) getPropertyByName("foreground").getObject();
		if (foregroundColor != null)
			style.append(" color:").append(colorToHex(foregroundColor)).append(';');		

		String fontFaceName = fontFamilyName((String) getPropertyByName("fontFace").getObject());
		style.append(" font-family:").append(fontFaceName).append(';');

		// A style encoded in the face wins; only when the face gives NONE are the fontItalic and
		// fontBold flags combined.
		int fontStyle = styleFromName((String) getPropertyByName("fontFace").getObject());
		if (fontStyle == NONE) {
			int s = 0;
			if (((Boolean) getPropertyByName("fontItalic").getObject()).booleanValue())
				s |= Font.ITALIC;
			if (((Boolean) getPropertyByName("fontBold").getObject()).booleanValue())
				s |= Font.BOLD;
			fontStyle = s;
		}
		
		if (((fontStyle & Font.BOLD) == Font.BOLD))
			style.append(" font-weight:bold;");
		
		if (((fontStyle & Font.ITALIC) == Font.ITALIC))
			style.append(" font-style:italic;");

		int alignment = ((Integer) getPropertyByName("alignment").getObject()).intValue();
		// Values below 10 cycle left, center and right in threes: 1 gives 0 (left), 5 gives 1
		// (center), 3 gives 2 (right). Values of 10 or more give 3, justify. Java's remainder
		// makes 0 give -1, so like left it emits no text-align.
		int hAlign = alignment < 10 ? (alignment - 1) % 3 : 3;
		if (hAlign > 0) {
			style.append(" text-align:").append(alignNames[hAlign]).append(';');

			if (hAlign == 3) { // Justify
				style.append("\n\twhite-space:nowrap;");
			}
		}

		String htmlStyle = (String) getPropertyByName("HtmlStyle").getObject();
		// A non-blank custom style is appended last, after the generated declarations.
		if (htmlStyle != null && htmlStyle.trim().length() != 0)
			style.append(" ").append(htmlStyle.trim());
		return style.toString();
	}
	
	public Object clone() {
		return dup(new JHyperLinkRslt());
	}
	
	public int[][] getLineBreakPos() {
		// Computed once; if the breaker returns no lines the field stays null and is recomputed on
		// the next call.
		if (lineBreakPos == null) {
			// reuse guitools' lineBreaker code here
			Vector lines = 
			    Painter.lineBreaker((String)getPropertyByName("displayValue").getObject(), 
			    		Unit.convertUnitToPixel(((Integer) getPropertyByName("Width").getObject()).intValue()),
			    		FontSets.getFont((String) getPropertyByName("fontFace").getObject(), 
			    				Font.PLAIN | (((Boolean) getPropertyByName("fontBold").getObject())
	            		.booleanValue() ? Font.BOLD : 0) |
			    				(((Boolean) getPropertyByName("fontItalic").getObject())
	            		.booleanValue() ? Font.ITALIC : 0), Unit.convertUnitToPixel(((Integer) getPropertyByName("fontSize").getObject()).intValue())));
			
			if (lines != null && lines.size() > 0) {
				int pos = 0;
				int n = lines.size();
				lineBreakPos = new int[n][2];
				
				// Each row holds a start offset and a length in the unbroken text, so lines "ab"
				// and "cde" give {{0,2},{2,3}}.
				for (int i = 0; i < lines.size(); i++) {
					String ln = (String) lines.elementAt(i);
					lineBreakPos[i][0] = pos;
					lineBreakPos[i][1] = ln.length();
					
					pos += ln.length();
				}
	    	}
		}
		
		return lineBreakPos;
	}
	
	/**
	 * Builds the HTML of the text lines.
	 */
	private String buildLinesHtml() {		
		StringBuffer sb = new StringBuffer();
		String toolTipText=(String)this.getPropertyByName("toolTipText").getObject();
		// A null tooltip turns into the text "null" through String.valueOf.
		String titleStr = "\"" + escapeHtml(String.valueOf(toolTipText)) + "\"";
			sb.append("<div title=" + titleStr).append(
					" style=\" text-decoration:underline; position: absolute;  left: " + 0 + "px; "
			+" top: " + 0 + "px; ");
	 
		sb.append("\"");
		sb.append('>');
		List  lines=this.getLines();                 
		for(int i=0;i!=lines.size();i++ ){
			JHyperlinkLineInfo  li=(JHyperlinkLineInfo)lines.get(i);
			
			sb.append("<div nowrap style=\" position: absolute");
			sb.append(   "; left: "+Unit.convertUnitToPixel(li.getX(), getResolution()) +"px");
			sb.append(   "; top: "+Unit.convertUnitToPixel(li.getY(), getResolution()) +"px\">");
		 	// Escaping runs before the space replacement; in the other order the ampersand of each
		 	// &nbsp; would be escaped again.
		 	sb.append(escapeHtml(li.getLine()).replaceAll(" ", "&nbsp;"));
 	     	sb.append("</div>");

	}
		sb.append("</div>");
		 
		return sb.toString();
	}
	 
	/**
	 * computeLinePositions may rewrite justified lines in the vector and clip its result, so the
	 * returned list can be shorter than the wrapped lines.
	 */
	public List  getLines(){
		Vector      theWrappedLines = new Vector();
		boolean   wrap = ((Boolean)this.getPropertyByName("wordWrap").getObject()).booleanValue();  
		// Without word wrap the whole display value is one line, and null becomes an empty line.
		if (wrap) {
			String v=(String)this.getPropertyByName("displayValue").getObject();                                       
			Painter.layoutText(theWrappedLines, v, Unit.convertUnitToPixel(this.getWidth()), getFont());
		}else{
			Object v=this.getPropertyByName("displayValue").getObject();
			theWrappedLines.add(v==null?"":v);
		}
		int[][] linePos =computeLinePositions(theWrappedLines);
		List result=toLineInfos( theWrappedLines, linePos );
		return result;
	}

	private List toLineInfos( Vector lines,int[][] linePos ){
		List result=new ArrayList();
		// Iterates over the positions, not the strings, so lines clipped below the bottom are
		// dropped here.
		for (int i = 0; i != linePos.length; i++) {
			JHyperlinkLineInfo    line=new JHyperlinkLineInfo();
			String        lineStr=(String)lines.get(i);
			
			line.setLine(lineStr);
			
 
			line.setX(linePos[i][0]);
			line.setY(linePos[i][1]);
 
			
			result.add(line);
		}
		return result;
	}
	
	/**
	 * Built once from face, bold, italic and a pixel-converted size; later changes to these
	 * properties are not picked up.
	 */
	private Font getFont(){
		Font f=cachedFont;
		if(f==null){
			f=FontSets.getFont((String)this.getPropertyByName("fontFace").getObject(),
					Font.PLAIN|(((Boolean)this.getPropertyByName("fontBold").getObject()).booleanValue()?Font.BOLD:0)|(((Boolean)this.getPropertyByName("fontItalic").getObject()).booleanValue()?Font.ITALIC:0),Unit.convertUnitToPixel(((Integer)this.getPropertyByName("fontSize").getObject()).intValue()));
			cachedFont=f;
		}
		return f;
	}
	
	private int[][] computeLinePositions(Vector lines) {
		int x=0,y=0;
		int lineCount = lines.size();               
		Rectangle2D[] bounds=new Rectangle2D[lineCount];
		int[] lineHeights=new int[lineCount];
		int totalHeight=0;
		int resolution=getResolution();
		for(int i=0;i<lineCount;i++){
			bounds[i]=RenderGraphicsToolkit.getBounds((String)lines.get(i),getFont());
			lineHeights[i]=Unit.convertPixelToUnit((int)bounds[i].getHeight(),resolution);
			totalHeight+=lineHeights[i];
		}
		
		int[][] linePos = new int[lineCount][2];
		// Free height left after all lines; it is negative when the text is taller than the
		// element.
		int height=getHeight()-totalHeight;//height is free height
		int hAlign=RenderUtil.parseAlignment(((Integer)getPropertyByName(PropertyNameConstant.getNameByID(979)).getObject()).intValue(),
				((Integer)getPropertyByName(PropertyNameConstant.getNameByID(1760)).getObject()).intValue());
		// Cases 4 to 6 and 11 center vertically and 7 to 9 and 12 align to the bottom; for
		// example, a height of 100 with 40 units of text gives y 30 when centered and 60 at the
		// bottom, while any other value keeps y at 0, the top.
		switch(hAlign){
			case 4:
			case 5:
			case 6:
			case 11:    //vertical center
				y=height/2;
				break;
			case 7:
			case 8:
			case 9:
			case 12:    //bottom
				y=height;
		}
		int bottom=x+getHeight();
		int i = 0;
		// After each line, y advances by the height of the line just placed, indexed as i-1
		// because i has already been incremented.
		for (; i < lineCount && y<bottom; i++,y+=lineHeights[i-1]) {
			String line = (String)lines.elementAt(i);
			int n=(int)Unit.convertPixelToUnit(bounds[i].getWidth(),resolution);
			int width=getWidth()-n;
			int lineX;
			// 2, 5 and 8 center each line in its own free width, and 3, 6 and 9 push it to the
			// right edge; any other value, justify included, starts at x.
			switch(hAlign){
			case 2:
			case 5:
			case 8:     //horizontal center
				lineX=x+width/2;
				break;
			case 3:
			case 6:
			case 9:     //right
				lineX=x+width;
				break;
			default:
				lineX=x;
			}
			
			linePos[i][0] = lineX;
			linePos[i][1] = y;

			// Justify applies only to multi-line text and skips lines made only of spaces or
			// newlines, as well as the last line.
			if(lineCount > 1 && hAlign > 9){ //justify alignment
				boolean blank=true;
				char[] chArray=line.toCharArray();
				int chCnt=0;
				int txtLen=chArray.length;
				while(blank&&chCnt<txtLen){
					blank&=chArray[chCnt]==' '||chArray[chCnt]=='\n';
					chCnt++;
				}
				if(i==lineCount-1) blank=true; //if last line,do nothing
				if(blank==false){
					int trimmedLength;
					// trimmedLength ends up as the length after all trailing spaces are removed,
					// which the space test below relies on.
					while( ((trimmedLength=line.length())>0)&&( line.charAt(line.length()-1)==' ') )
						line=line.substring(0,line.length()-1);
					int textWidth;
					int firstSpace=line.indexOf(' ');
					//only process a line with a space inside the text
					if(firstSpace>0&&firstSpace<trimmedLength-1) {
						//find a space width
						int spaceWidth=(int)Unit.convertPixelToUnit(RenderGraphicsToolkit.getBounds(" ",getFont()).getWidth(),resolution);
						// Each pass asks Painter to widen the line by the number of space widths
						// that fit in the remaining gap, and repeats until the text fills the
						// width to within one space.
						for( ;((textWidth=(int)Unit.convertPixelToUnit(RenderGraphicsToolkit.getBounds(line,getFont()).getBounds().getWidth(),resolution))<getWidth()-spaceWidth);) {  
							//remain at least one space
							line=Painter.adjustJustifyString(line,(getWidth()-textWidth)/spaceWidth);
						}
					}
				}
				lines.set(i, line); //store the trimmed or justified line
			}
		}
	
		// A line is kept if its top starts above the bottom, even when the line itself runs past
		// it.
		return java.util.Arrays.copyOf(linePos, i); //only the lines that fit above the bottom
	}
}
