package avp.fixity.utils;

import com.sun.jna.Native;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinDef.DWORD;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

/**
 * The part of Windows' kernel32 that jna-platform does not map: GetFileInformationByHandle, which
 * gives the volume serial number and file index that identify a file. The library is loaded on
 * first use of INSTANCE, so only on Windows.
 */
public interface Kernel32 extends StdCallLibrary {

    Kernel32 INSTANCE = Native.load("kernel32", Kernel32.class, W32APIOptions.DEFAULT_OPTIONS);

    boolean GetFileInformationByHandle(WinNT.HANDLE hFile, BY_HANDLE_FILE_INFORMATION lpFileInformation);

    @Structure.FieldOrder({"dwFileAttributes", "ftCreationTime", "ftLastAccessTime", "ftLastWriteTime",
        "dwVolumeSerialNumber", "nFileSizeHigh", "nFileSizeLow", "nNumberOfLinks", "nFileIndexHigh",
        "nFileIndexLow"})
    class BY_HANDLE_FILE_INFORMATION extends Structure {

        public DWORD dwFileAttributes;
        public WinBase.FILETIME ftCreationTime;
        public WinBase.FILETIME ftLastAccessTime;
        public WinBase.FILETIME ftLastWriteTime;
        public DWORD dwVolumeSerialNumber;
        public DWORD nFileSizeHigh;
        public DWORD nFileSizeLow;
        public DWORD nNumberOfLinks;
        public DWORD nFileIndexHigh;
        public DWORD nFileIndexLow;
    }
}
