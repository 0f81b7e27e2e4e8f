/*
 * Cuts a texture into 96 fixed-size glyph cells for character codes from the space character
 * onward, then draws strings one cell per character. Each glyph is placed at x and advanced by ux,
 * so the text is monospaced whatever the glyph size.
 */
package graphics;

import com.bravevan.cricketblack.GameAssets;

public class BitmapFont {
	public final Texture texture;
	public final Glyph[] glyphs = new Glyph[96];
	public final int glyphWidth;
	public final int glyphHeight;
	int textLength;
	int charIndex;
	int glyphIndex;
	/**
	 * Holds the last in-range glyph drawn, and out-of-range characters leave it unchanged.
	 */
	Glyph lastGlyph;
	
	public BitmapFont(Texture texture, int offsetX, int offsetY, int inRow, int glyphWidth, int glyphHeight) {
		this.texture = texture;
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		int currX = offsetX;
		int currY = offsetY;
		// Cells run left to right and wrap to a new row after inRow cells; with inRow 16, the 96
		// glyphs fill six rows.
		for (int i = 0; i < 96; i++) {
			glyphs[i] = new Glyph(texture, currX, currY, glyphWidth, glyphHeight);
			currX += glyphWidth;
			if (currX == offsetX + glyphWidth * inRow) {
				currX = offsetX;
				currY += glyphHeight;
			}
		}
	}
	
	/**
	 * Codes below space or above 127 fall outside the 96 glyphs and draw GameAssets.dotTiny
	 * instead, still taking one ux step.
	 */
	public void drawText(SpriteBatch batch, String text, float x, float y,
			float ux, float uy) {
		textLength = text.length();
		charIndex = 0;
		while (charIndex < textLength) {
			// Glyphs start at the space character
			glyphIndex = text.charAt(charIndex) - ' ';
			if (glyphIndex >= 0 && glyphIndex <= glyphs.length - 1) batch.draw(x, y, ux, uy, lastGlyph = glyphs[glyphIndex]);
			else batch.draw(x, y, ux, uy, GameAssets.dotTiny);
			x += ux;
			charIndex++;
		}
	}
	
	/**
	 * Same as the other drawText, except every glyph is drawn with the given alpha.
	 */
	public void drawText(SpriteBatch batch, String text, float x, float y,
			float ux, float uy, float alpha) {
		textLength = text.length();
		charIndex = 0;
		while (charIndex < textLength) {
			glyphIndex = text.charAt(charIndex) - ' ';
			if (glyphIndex >= 0 && glyphIndex <= glyphs.length - 1) batch.drawSprite(x, y, ux, uy, lastGlyph = glyphs[glyphIndex], alpha);
			else batch.drawSprite(x, y, ux, uy, GameAssets.dotTiny, alpha);
			x += ux;
			charIndex++;
		}
	}
}
