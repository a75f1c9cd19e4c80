/*
 * Builds an 800 by 800 canvas split into four 400-pixel quadrants. At startup, each of the
 * top-left, top-right, bottom-right and bottom-left quadrants is tiled with 25 photo thumbnails
 * from a Flickr search for one city tag. Text read from four weather RSS feeds is then painted
 * over the canvas on every frame. setup sizes the canvas, gives each quadrant its own drawing
 * cursor in the fields and calls pintarImagen once, then draw calls clima repeatedly. Since draw
 * never clears the background, the photos stay under the repainted text, and each network read
 * blocks until it returns.
 */
import processing.core.PApplet;
import processing.xml.XMLElement;

public class Imagenes_ extends PApplet {

	/**
	 * Cursor pairs for the top-left, top-right, bottom-right and bottom-left photo grids, each
	 * moved in 80-pixel steps by pintarImagen.
	 */
	int posX, posY;
	int posXB, posYB;
	int posXBO, posYBO;
	int posXM, posYM;
	int posxTexto, posyTexto;

	public void setup() {
		size(800, 800);
		background(0);
		smooth();
		// Cursors start at their quadrant corners: (0,0), (400,0), (400,400) and (0,400).
		posX = posY = 0;
		posXB = 400;
		posYB = 0;
		posXBO = 400;
		posYBO = 400;
		posXM = 0;
		posYM = 400;
		posxTexto = 0;
		posyTexto = 0;
		// Runs once here, so the four searches and 100 image downloads are not repeated each
		// frame.
		pintarImagen();
	}

	public void draw() {
		// No background call precedes this, so each frame's text is drawn on top of what is
		// already there.
		clima();
	}

	public void pintarImagen() {
		// The loop reads elements 0 to 24, so the response must contain at least 25 photo elements
		// or the array access throws.
		XMLElement[] cartagena_photos = new XMLElement(
				this,
				"http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&tags=cartagena&min_taken_date=02%2F22%2F2012&sort=relevance&per_page=100&format=rest")
				.getChildren("photos/photo");
		for (int i = 0; i < 25; i++) {

			
			// farm, server, id and secret are the attributes the image URL below is built from.
			String farmId = cartagena_photos[i].getString("farm");
			String serverId = cartagena_photos[i].getString("server");
			String secret = cartagena_photos[i].getString("secret");
			String id = cartagena_photos[i].getString("id");
			String title = cartagena_photos[i].getString("title");
		
			// Each image is scaled to an 80 by 80 tile, so 25 tiles in rows of five fill one 400
			// by 400 quadrant.
			image(
					loadImage("http://farm" + farmId
							+ ".staticflickr.com/" + serverId + "/" + id + "_"
							+ secret + ".jpg"), posX, posY, 80, 80);
			posX += 80;
			// posX runs 0, 80, …, 320, then reaching 400 resets it to 0 and moves posY down one
			// row.
			if (posX >= 400) {
				posX = 0;
				posY += 80;
			}
		}
		
		XMLElement[] barranquilla_photos = new XMLElement(
				this,
				"http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&tags=barranquilla&min_taken_date=02%2F22%2F2012&sort=relevance&per_page=100&format=rest")
				.getChildren("photos/photo");
		for (int i = 0; i < 25; i++) {

			
			String farmId = barranquilla_photos[i].getString("farm");
			String serverId = barranquilla_photos[i].getString("server");
			String secret = barranquilla_photos[i].getString("secret");
			String id = barranquilla_photos[i].getString("id");
			String title = barranquilla_photos[i].getString("title");

			image(
					loadImage("http://farm" + farmId
							+ ".staticflickr.com/" + serverId + "/" + id + "_"
							+ secret + ".jpg"), posXB, posYB, 80, 80);
			posXB += 80;
			// width is 800, so posXB runs 400, 480, …, 720, then reaching 800 resets it to 400 and
			// drops posYB by 80, which keeps these tiles in the right half.
			if (posXB >= 400 && posXB >= width) {
				posXB = 400;
				posYB += 80;
			}
		}
		
		// BOGOTA

		XMLElement[] bogota_photos = new XMLElement(
				this,
				"http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&tags=bogota&min_taken_date=02%2F22%2F2012&sort=relevance&per_page=100&format=rest")
				.getChildren("photos/photo");
		for (int i = 0; i < 25; i++) {

			String farmId = bogota_photos[i].getString("farm");
			String serverId = bogota_photos[i].getString("server");
			String secret = bogota_photos[i].getString("secret");
			String id = bogota_photos[i].getString("id");
			String title = bogota_photos[i].getString("title");

			image(
					loadImage("http://farm" + farmId
							+ ".staticflickr.com/" + serverId + "/" + id + "_"
							+ secret + ".jpg"), posXBO, posYBO, 80, 80);
			posXBO += 80;
			// Same right-half wrap as the grid above, but starting at row 400, so these tiles fill
			// the bottom-right quadrant.
			if (posXBO >= 400 && posXBO >= width) {
				posXBO = 400;
				posYBO += 80;
			}
		}

		// MEDELLIN

		XMLElement[] medellin_photos = new XMLElement(
				this,
				"http://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&tags=medellin&min_taken_date=02%2F22%2F2012&sort=relevance&per_page=100&format=rest")
				.getChildren("photos/photo");
		for (int i = 0; i < 25; i++) {

			String farmId = medellin_photos[i].getString("farm");
			String serverId = medellin_photos[i].getString("server");
			String secret = medellin_photos[i].getString("secret");
			String id = medellin_photos[i].getString("id");
			String title = medellin_photos[i].getString("title");

			image(
					loadImage("http://farm" + farmId
							+ ".staticflickr.com/" + serverId + "/" + id + "_"
							+ secret + ".jpg"), posXM, posYM, 80, 80);
			posXM += 80;
			// Wraps when posXM reaches 400, like the first grid, with rows starting at 400, so
			// these tiles fill the bottom-left quadrant.
			if (posXM >= 0 && posXM >= 400) {
				posXM = 0;
				posYM += 80;
			}
		}
		
	}
	
	public void clima() {
		
// The four feed URLs differ only in their w parameter.
String cityURL1 = "http://weather.yahooapis.com/forecastrss?w=368153&u=c";
String cityURL2 = "http://weather.yahooapis.com/forecastrss?w=368151&u=c";
String cityURL3 = "http://weather.yahooapis.com/forecastrss?w=368148&u=c";
String cityURL4 = "http://weather.yahooapis.com/forecastrss?w=368150&u=c";

// The font is loaded from the sketch's data folder on every call and drawn at size 50.
textFont(loadFont("BirchStd-48.vlw"), 50);

// parses the weather feeds on every frame
XMLElement weatherDataCartagena = new XMLElement(this, cityURL1);
XMLElement weatherDataBarranquilla = new XMLElement(this, cityURL2);
XMLElement weatherDataStaMarta = new XMLElement(this, cityURL3);
XMLElement weatherDataBogota = new XMLElement(this, cityURL4);
// locates the "condition" node in the XML


XMLElement[] conditionsItemCartagena = weatherDataCartagena
		.getChildren("channel/item/yweather:condition");

// gets the city name
XMLElement locationItemCartagena = weatherDataCartagena
		.getChildren("channel/yweather:location")[0];

// Each city block reads the city attribute of the first location element and the text and temp
// attributes of the first condition element, so a feed missing either element makes its [0] access
// throw.
String cityCartagena = locationItemCartagena.getString("city");

// This fill stays in effect for later text calls, so the temperature drawn below is red too.
fill(255, 0, 0);
text(cityCartagena, 50, 100);

// pulls the conditions from the XML
String conditionCartagena = conditionsItemCartagena[0].getString("text");

fill(255, 0, 0);
text(conditionCartagena, 180, 100);

String temperatureCartagena = conditionsItemCartagena[0].getString("temp");

// At x 50, 180 and 350, name, condition and temperature share one row at y=100 over the top-left
// grid.
text(temperatureCartagena, 350, 100);

// FIN CARTAGENA

// BARRANQUILLA

XMLElement[] conditionsItemBarranquilla = weatherDataBarranquilla
		.getChildren("channel/item/yweather:condition");

// gets the city name
XMLElement locationItemBarranquilla = weatherDataBarranquilla
		.getChildren("channel/yweather:location")[0];

String cityBarranquilla = locationItemBarranquilla.getString("city");

fill(255, 0, 0);
// This row starts at x 420, putting it in the right half at y=100.
text(cityBarranquilla, 420, 100);

// pulls the conditions from the XML
String conditionBarranquilla = conditionsItemBarranquilla[0]
		.getString("text");

fill(255, 0, 0);
text(conditionBarranquilla, 570, 100);

String temperatureBarranquilla = conditionsItemBarranquilla[0]
		.getString("temp");

text(temperatureBarranquilla, 750, 100);

// FIN BARRANQUILLA

// STA MARTA

XMLElement[] conditionsItemStaMarta = weatherDataStaMarta
		.getChildren("channel/item/yweather:condition");

// gets the city name
XMLElement locationItemStaMarta = weatherDataStaMarta
		.getChildren("channel/yweather:location")[0];

String cityStaMarta = locationItemStaMarta.getString("city");

fill(255, 0, 0);
// At y=550 in the right half, this row lies over the bottom-right photo grid.
text(cityStaMarta, 420, 550);

// pulls the conditions from the XML
String conditionStaMarta = conditionsItemStaMarta[0].getString("text");

fill(255, 0, 0);
text(conditionStaMarta, 520, 550);

String temperatureStaMarta = conditionsItemStaMarta[0].getString("temp");

text(temperatureStaMarta, 700, 550);

// FIN STA MARTA

// BOGOTA

XMLElement[] conditionsItemBogota = weatherDataBogota
		.getChildren("channel/item/yweather:condition");

// gets the city name
XMLElement locationItemBogota = weatherDataBogota
		.getChildren("channel/yweather:location")[0];

String cityBogota = locationItemBogota.getString("city");

fill(255, 0, 0);
// At y=550 in the left half, this row lies over the bottom-left photo grid.
text(cityBogota, 50, 550);

// pulls the conditions from the XML
String conditionBogota = conditionsItemBogota[0].getString("text");

fill(255, 0, 0);
text(conditionBogota, 170, 550);

String temperatureBogota = conditionsItemBogota[0].getString("temp");

text(temperatureBogota, 350, 550);

// FIN BOGOTA

	}

	public static void main(String args[]) {
		// The name passed must match this class; --bgcolor sets the colour of the window area
		// around the canvas.
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", "Imagenes_" });
	}
}
