/*
 * Stand-in for the Windows clipboard calls of user32, for Linux: the clipboard is the X11 CLIPBOARD
 * selection, read through xclip. JNA loads it as libuser32.so.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CF_DIB 8

/* the BMP file read by GetClipboardData, kept until CloseClipboard */
static char *bitmap;

int OpenClipboard(int owner)
{
	return 1;
}

int CloseClipboard(void)
{
	free(bitmap);
	bitmap = NULL;
	return 1;
}

/* The handle is 1, a small number rather than a pointer, because Main_BCR keeps it in an int. */
int GetClipboardData(int format)
{
	char chunk[4096];
	size_t n, bitmapLen;

	CloseClipboard();
	if (format != CF_DIB)
		return 0;
	FILE *in = popen("xclip -selection clipboard -t image/bmp -o 2>/dev/null", "r");
	if (!in)
		return 0;
	FILE *out = open_memstream(&bitmap, &bitmapLen);
	while ((n = fread(chunk, 1, sizeof chunk, in)) > 0)
		fwrite(chunk, 1, n, out);
	fclose(out);
	pclose(in);
	/* a file header of 14 bytes and an info header of at least 40 */
	if (bitmapLen < 54 || memcmp(bitmap, "BM", 2) != 0) {
		CloseClipboard();
		return 0;
	}
	return 1;
}

/* The packed DIB, as Windows gives it for a CF_DIB handle: the BMP less its file header. */
void *GlobalLock(int handle)
{
	return handle == 1 && bitmap ? bitmap + 14 : NULL;
}
