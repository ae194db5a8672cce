/*
 * Stand-in for the printer maker's POS_SDK library: it drives no printer. The printer is the file
 * named by POS_PRINTER, plugged in while it exists; what it is sent is appended to it.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

static FILE *printer;
static int port;

/* one text line to the open port; -1 for another ID */
static int put(int iDeviceID, const char *format, ...) {
    va_list args;
    if (printer == NULL || iDeviceID != port) {
        return -1;
    }
    va_start(args, format);
    vfprintf(printer, format, args);
    va_end(args);
    fputc('\n', printer);
    return fflush(printer);
}

int POS_Port_OpenA(const char *szDeviceName, int nParity, int bDebug, const char *szPrintName) {
    const char *path = getenv("POS_PRINTER");
    if (printer != NULL) {
        fclose(printer);
    }
    printer = path != NULL && access(path, F_OK) == 0 ? fopen(path, "ab") : NULL;
    return printer == NULL ? 0 : ++port;
}

int POS_Control_ReSet(int nDeviceID) {
    return put(nDeviceID, "reset");
}

int POS_Control_SetPrintPosition(int nDeviceID, int nBeginSpaceLine, int nEndSpaceLine) {
    return put(nDeviceID, "position %d %d", nBeginSpaceLine, nEndSpaceLine);
}

int POS_Control_AlignType(int nDeviceID, int nAlignType) {
    return put(nDeviceID, "align %d", nAlignType);
}

int POS_Output_PrintData(int nDeviceID, const char *szData, int nDataLen) {
    if (printer == NULL || nDeviceID != port) {
        return -1;
    }
    fwrite(szData, 1, nDataLen, printer);
    return fflush(printer);
}

int POS_Output_PrintBmpDirectA(int nDeviceID, int nGrayLimited, const char *szBmpPathName) {
    /* "BM", then width and height (little-endian, as on this machine) at byte 18 */
    char magic[2] = "";
    int size[2];
    FILE *bmp = fopen(szBmpPathName, "rb");
    if (bmp == NULL) {
        return -1;
    }
    fread(magic, 1, 2, bmp);
    int ok = fseek(bmp, 18, SEEK_SET) == 0 && fread(size, 4, 2, bmp) == 2;
    fclose(bmp);
    if (!ok || magic[0] != 'B' || magic[1] != 'M') {
        return -1;
    }
    return put(nDeviceID, "bmp %s %dx%d", szBmpPathName, size[0], abs(size[1]));
}

int POS_Output_PrintFontStringA(int iDeviceID, int iPrintType, int iStyle, int iFontWidth,
        int iFontHeight, int iBoardHeight, const char *szString) {
    return put(iDeviceID, "font %d %d %d %d %d %s", iPrintType, iStyle, iFontWidth, iFontHeight,
            iBoardHeight, szString);
}

int POS_Port_Close(int nDeviceID) {
    int result = put(nDeviceID, "close");
    if (result == 0) {
        fclose(printer);
        printer = NULL;
    }
    return result;
}
