/*
 * Drives a receipt printer through a native library bound with JNA: the nested interface maps the
 * library's functions, and the static helpers wrap them around one device handle. The entry point
 * opens the port, prints the image file named by its first argument, and closes the port in a
 * finally block. A zero handle means no printer, so a warning dialog is shown instead. Callers
 * must get the handle from openPrinter before any print call.
 */
package com.altarex.print;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class PrintTicket {

    public interface PrintDLL extends Library {

        /**
         * Loaded once, when PrintDLL is first used; every helper shares this single binding.
         */
        PrintDLL INSTANCE = Native.loadLibrary("POS_SDK", PrintDLL.class);

        int POS_Control_ReSet(int nDeviceID); 

        int POS_Port_OpenA(String szDeviceName, int nParity, boolean bDebug, String szPrintName);

        int POS_Output_PrintStringA(int nDeviceID, String szString);

        int POS_Output_PrintBarcodeA(int nDeviceID, int nType, int nWidth, int nHeight, int nPDF417Enlarget, String szBarcode);

        int POS_Output_PrintData(int nDeviceID, byte[] szData, int nDataLen);  //打印数据输出到打印机；

        int POS_Input_ReadPrinter(int nDeviceID, byte[] bData);  //接收来自打印机的数据；

        int POS_Output_PrintBmpDirectA(int nDeviceID, int nGrayLimited, String szBmpPathName);  //直接打印BMP图像

        int POS_Control_AlignType(int nDeviceID, int nAlignType);  //设置纸张对齐类型

        int POS_Control_DownloadBmpToFlashNumA(int nDeviceID, String szBmpPathName);

        int POS_Control_SetPrintPosition(int nDeviceID, int nBeginSpaceLine, int nEndSpaceLine);

        int POS_Port_Close(int nDeviceID);

        int POS_Output_PrintFontStringA(int iDeviceID, int iPrintType, int iStyle, int iFontWidth, int iFontHeight, int iBoardHeight, String szString);

    }


    public static void main(String[] args) {
        int iDeviceID = PrintTicket.openPrinter();
        if(iDeviceID!=0){ //连接成功
            try {
                // With no arguments this index throws, but the finally block still closes the
                // port.
                PrintTicket.printImg(iDeviceID, args[0]);
            } finally {
                PrintTicket.closePrintPort(iDeviceID);
            }
        }else{
            JOptionPane.showMessageDialog(null, "打印机未连接！", "警告", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    public static int openPrinter() {
        // A return of 0 is treated as failure; any other value is the handle passed to every later
        // call.
        int iDeviceID = PrintDLL.INSTANCE.POS_Port_OpenA("SP-USB1", 1002, false, null);

        if (iDeviceID == 0) {
            System.out.println("Open error");
            return 0;
        } else {
            //复位打印机
            PrintDLL.INSTANCE.POS_Control_ReSet(iDeviceID);
            // Runs after the reset, setting 5 blank lines before and 50 after printing; return
            // values are not checked.
            PrintDLL.INSTANCE.POS_Control_SetPrintPosition(iDeviceID, 5, 50);
            return iDeviceID;
        }
    }

    public static void printStr(int iDeviceID, String printStr) {
        try {
            // Sends GB2312 bytes, so the byte length is passed rather than the character count,
            // e.g. "\n\n\n" gives 3 bytes.
            byte[] str = printStr.getBytes("GB2312");
            PrintDLL.INSTANCE.POS_Output_PrintData(iDeviceID, str, str.length);
        } catch (UnsupportedEncodingException ex) {
            // Reached only if the JVM lacks the charset; nothing is printed then.
            Logger.getLogger(PrintTicket.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void printImg(int iDeviceID, String sPrintImgPath) {
        // Alignment is set before the bitmap so it applies to the image; the newlines that follow
        // feed paper past it.
        PrintDLL.INSTANCE.POS_Control_AlignType(iDeviceID, 1);
        PrintDLL.INSTANCE.POS_Output_PrintBmpDirectA(iDeviceID, 1, sPrintImgPath);
        printStr(iDeviceID, "\n\n\n");
    }

    public static void setAlignType(int iDeviceID, int iAlignType) {
        PrintDLL.INSTANCE.POS_Control_AlignType(iDeviceID, iAlignType);
    }

    public static void closePrintPort(int iDeviceID) {
        PrintDLL.INSTANCE.POS_Port_Close(iDeviceID);
    }

    public static void setPrintFontStringA(int iDeviceID, int iFontWidth, int iFontHeight) {
        // Prints only a newline, with the given font width and height, type 0 and style 1.
        PrintDLL.INSTANCE.POS_Output_PrintFontStringA(iDeviceID, 0, 1, iFontWidth, iFontHeight, 0, "\n");
    }

}
