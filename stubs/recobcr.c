/*
 * Stand-in for the recobcr barcode recognition library, for Linux, with the members that Main_BCR
 * calls: recognition is handed on to zbar. JNA loads it as librecobcr.so.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>

/* from the user32 stand-in: the DIB behind a clipboard handle */
void *GlobalLock(int handle);

static zbar_image_scanner_t *scanner;
/* the last image recognized, which holds the codes found */
static zbar_image_t *image;

/* the symbology bits of RecoBCRAPI that zbar reads too */
static const struct { int bit; zbar_symbol_type_t type; } symbologies[] = {
	{0x1, ZBAR_I25}, {0x20, ZBAR_CODE39}, {0x80, ZBAR_EAN13}, {0x100, ZBAR_EAN8},
	{0x200, ZBAR_UPCA}, {0x400, ZBAR_UPCE}, {0x800, ZBAR_EAN2}, {0x1000, ZBAR_EAN5},
	{0x2000, ZBAR_CODABAR}, {0x10000, ZBAR_CODE128}, {0x20000, ZBAR_CODE93}, {0x40000, ZBAR_CODE39},
};

/* a little-endian field of the DIB header */
static int32_t field(const unsigned char *p, int size)
{
	int32_t value = 0;
	memcpy(&value, p, size);
	return size == 2 ? (uint16_t) value : value;
}

int BCR_Init(const char *user, const char *password)
{
	scanner = zbar_image_scanner_create();
	return 1;
}

void BCR_Done(int session)
{
	if (image)
		zbar_image_destroy(image);
	image = NULL;
	zbar_image_scanner_destroy(scanner);
}

int BCR_RecognizeEx(int session, int handle, int options, int angle, int quality, int minBarcodeLen,
		int maxBarcodeLen, int checkdigit, int widthFactor, int orientation, int noise)
{
	/* the codes of an earlier image are not this one's */
	if (image)
		zbar_image_destroy(image);
	image = NULL;
	const unsigned char *dib = GlobalLock(handle);
	if (!dib)
		return 0;
	int headerSize = field(dib, 4), width = field(dib + 4, 4), height = field(dib + 8, 4);
	int bits = field(dib + 14, 2), compression = field(dib + 16, 4), colors = field(dib + 32, 4);
	if (!colors && bits <= 8)
		colors = 1 << bits;
	/* the palette, or the three colour masks of BI_BITFIELDS after a 40-byte header */
	const unsigned char *palette = dib + headerSize + (compression == 3 && headerSize == 40 ? 12 : 0);
	const unsigned char *pixels = palette + 4 * colors;
	int topDown = height < 0, rows = topDown ? -height : height, stride = (width * bits + 31) / 32 * 4;

	unsigned char *grey = malloc(width * rows);
	for (int y = 0; y < rows; y++) {
		const unsigned char *row = pixels + (size_t) (topDown ? y : rows - 1 - y) * stride;
		for (int x = 0; x < width; x++) {
			const unsigned char *bgr;
			if (bits <= 8) {
				int index = row[x * bits / 8] >> (8 - bits - x * bits % 8) & ((1 << bits) - 1);
				bgr = palette + 4 * index;
			} else
				bgr = row + x * bits / 8;
			grey[y * width + x] = (29 * bgr[0] + 150 * bgr[1] + 77 * bgr[2]) >> 8;
		}
	}

	zbar_image_scanner_set_config(scanner, ZBAR_NONE, ZBAR_CFG_ENABLE, 0);
	for (size_t i = 0; i < sizeof symbologies / sizeof *symbologies; i++)
		if (options & symbologies[i].bit)
			zbar_image_scanner_set_config(scanner, symbologies[i].type, ZBAR_CFG_ENABLE, 1);
	/* Code 39 Extended is Code 39 read with the full ASCII set */
	zbar_image_scanner_set_config(scanner, ZBAR_CODE39, ZBAR_CFG_ASCII, (options & 0x40000) != 0);
	/* the number of characters a code may have; zbar reads no check digit of these codes */
	zbar_image_scanner_set_config(scanner, ZBAR_NONE, ZBAR_CFG_MIN_LEN, minBarcodeLen);
	zbar_image_scanner_set_config(scanner, ZBAR_NONE, ZBAR_CFG_MAX_LEN, maxBarcodeLen);

	image = zbar_image_create();
	zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
	zbar_image_set_size(image, width, rows);
	zbar_image_set_data(image, grey, width * rows, zbar_image_free_data);
	return zbar_scan_image(scanner, image);
}

int BCR_GetCodeText(int session, int index, char *buffer)
{
	const zbar_symbol_t *symbol = image ? zbar_image_first_symbol(image) : NULL;
	while (symbol && index-- > 0)
		symbol = zbar_symbol_next(symbol);
	if (!symbol)
		return 0;
	strcpy(buffer, zbar_symbol_get_data(symbol));
	return strlen(buffer);
}
