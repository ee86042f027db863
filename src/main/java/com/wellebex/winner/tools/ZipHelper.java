/*
 * Singleton for file utilities: recursive folder zipping, extraction, and writing an asset or byte
 * array to a file. All zip and unzip copying goes through one shared 4096-byte buffer, and the
 * open ZipFile or ZipOutputStream sits in fields, so calls must not run concurrently. zipFolder
 * walks the tree through addToZip, naming entries relative to the folder's parent. unzip creates
 * directories as needed and skips entries that would resolve outside the output directory. Each
 * method prints IOExceptions or exceptions instead of throwing them, so a failure leaves partial
 * output with no signal to the caller.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.application.WinnerApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
	private static ZipHelper instance = null;
	private int bufferSize = 4096;
	private byte buffer[] = new byte[bufferSize];

	private ZipFile zipFile;
	private ZipOutputStream zipOutput;

	/**
	 * Lazily created without synchronization, so it relies on first use from one thread.
	 */
	public static ZipHelper getInstance() {
		if (instance == null) {
			instance = new ZipHelper();
		}
		return instance;
	}

	private ZipHelper() {

	}

	public void zipFolder(String zipFolderPath, String zipFilePath) {
		File zipFolder = new File(zipFolderPath);
		try {
			zipOutput = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFilePath)));

			// Set the comment for the zip file
			zipOutput.setComment("comment");

			// Set the compression method
			zipOutput.setMethod(ZipOutputStream.DEFLATED);

			// Set the compression ratio
			zipOutput.setLevel(Deflater.BEST_COMPRESSION);
			// An empty prefix makes the zipped folder's own name the root of every entry, e.g.
			// zipping "/a/b" holding c.txt writes entry "b/c.txt".
			addToZip(zipFolder, zipOutput, "");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipOutput != null) {
				try {
					zipOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void addToZip(File file, ZipOutputStream zipOutput,
			String prefixPathName) throws IOException {
		int bytesIn;
		if (file.isDirectory()) {
			File allFiles[] = file.listFiles();
			if (allFiles == null) {
				// listFiles returns null on I/O or permission failure; throwing aborts the whole
				// zip via zipFolder's catch.
				throw new IOException("Cannot list directory " + file.getPath());
			}
			if (allFiles.length == 0) {
				// An empty directory gets its own entry ending in the separator, so it survives
				// extraction; non-empty ones are implied by their files' paths.
				ZipEntry entry = new ZipEntry(prefixPathName + file.getName()
						+ File.separator);
				zipOutput.putNextEntry(entry);
				zipOutput.closeEntry();
			} else {
				for (int index = 0; index < allFiles.length; index++)
					addToZip(allFiles[index], zipOutput, prefixPathName
							+ file.getName() + File.separator);
			}
		} else {						
			// Opened before the entry is started, so an unreadable file aborts before a
			// half-written entry exists.
			FileInputStream in = new FileInputStream(file);
			try {
			ZipEntry entry = new ZipEntry(prefixPathName + file.getName());
			zipOutput.putNextEntry(entry);
			while ((bytesIn = in.read(buffer)) > 0) {
				zipOutput.write(buffer, 0, bytesIn);
			}
			zipOutput.closeEntry();
			
			} finally {
				in.close();
			}
		}
	}
	
	public void unzip(String zipFileName, String outputDirectory){  
        ZipEntry entry;
        
        if(!fileExists(outputDirectory))
        	new File(outputDirectory).mkdirs();  
		
		try {
			zipFile = new ZipFile(zipFileName);  
			// Canonical root with a trailing separator, so "/out2/x" is not accepted as lying
			// inside "/out".
			String outputRoot = new File(outputDirectory).getCanonicalPath() + File.separator;
			
			Enumeration<?> e = zipFile.entries();  
	        
	        while (e.hasMoreElements()) {    
	        	entry = (ZipEntry) e.nextElement();  
	        	File target = new File(outputDirectory + File.separator + entry.getName());  
	        	// 跳过解压后会落在目标目录之外的条目
	        	if (!target.getCanonicalPath().startsWith(outputRoot)) {
	        		continue;
	        	}
	            if (entry.isDirectory()) {    
	                target.mkdirs();
	            } else {
	            	// Archives may omit directory entries, so parents of each file are created on
	            	// demand.
	            	File parent = target.getParentFile();
	            	if (!parent.exists()){
	            		parent.mkdirs();
	            	}
	                InputStream in = zipFile.getInputStream(entry);
	                try {
	                FileOutputStream out = new FileOutputStream(target);
	                try {
	                int c; 
	                while ((c = in.read(buffer)) > 0) {  
	                    out.write(buffer, 0, c);  
	                }
	                } finally {
	                	out.close();
	                }
	                } finally {
	                	in.close();
	                }
	            }  
	        }  
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}                          
    }
	
	/**
	 * 资源文件拷贝到某目录下
	 */
	public void copyAsset(String assetName, String outPutFilePath, String outputParentDirPath){
		try {
			File parent = new File(outputParentDirPath); 
			
			if (!parent.exists()){
				parent.mkdirs();
			}
			
			// outPutFilePath is expected to lie inside outputParentDirPath, which is the only
			// directory created here.
			File outFile = new File(outPutFilePath);
			
			if (!outFile.exists())
				outFile.createNewFile();
			
			InputStream is = WinnerApplication.getInstance().getResources().getAssets().open(assetName);
			try {
			// FileOutputStream truncates an existing file, so a previous copy is overwritten
			// rather than appended to.
			FileOutputStream fos = new FileOutputStream(outFile);
			try {
			byte[] buff = new byte[1024];
			int len;
		    while ((len = is.read(buff)) != -1) {				    	
		        fos.write(buff, 0, len);
		    }
			} finally {
				fos.close();
			}
			} finally {
				is.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void writeBytesToFile(byte[] data, String outputDirName, String outputDirPath){
		try {
			File parent = new File(outputDirPath); 
			
			if (!parent.exists()){
				parent.mkdirs();
			}
			
			// Despite its name, outputDirName is the full path of the file written; outputDirPath
			// is its parent folder.
			File outFile = new File(outputDirName);
			
			if (!outFile.exists())
				outFile.createNewFile();
			
			InputStream is = new ByteArrayInputStream(data);
			FileOutputStream fos = new FileOutputStream(outFile);
			byte[] buff = new byte[1024];
			int len;
		    while ((len = is.read(buff)) != -1) {				    	
		        fos.write(buff, 0, len);
		    }
			fos.close();
			is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception from the File check is reported as "does not exist".
	 */
	public boolean fileExists(String fileName){
		boolean result = false;		
		try{
			File f=new File(fileName);
			result = f.exists();
		}
		catch(Exception e){
			result = false;
		}
		return result;
	}
}
