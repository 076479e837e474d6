/*
 * Compares the entry names of two folders given as command-line arguments and prints "match" for
 * every case-insensitive name pair. main needs both arguments, and the constructor runs the whole
 * comparison at once.
 */
package library.mp3;

import java.io.File;

public class mp3manager {

	private String folderPath;
	private String[] fileNames;
	
	public static void main(String[] args) {
		// With fewer than two arguments, the array access throws before anything is printed.
		String f1=args[0];
		String f2=args[1];
		
		System.out.println("scanning f1:"+f1+"\nf2:"+f2);
		new mp3manager(f1, f2);
		
	}
	
	public mp3manager(String f1, String f2) {
		compareFolders(f1,f2);
	}
	
	private void compareFolders(String f1, String f2) {
		
		File folder1 = new File(f1);
		String[] files1 = folder1.list();
		
		File folder2 = new File(f2);
		String[] files2 = folder2.list();
		// A name that is not a folder lists nothing, so nothing can match.
		if(files1 == null || files2 == null) {
			return;
		}
		
		// Every name in the first folder is checked against every name in the second, so n and m
		// entries cost n*m comparisons.
		for(int i=0;i<files1.length;i++){
			for(int j=0;j<files2.length;j++){
				// For example, "Song.mp3" matches "song.MP3". A name repeated in one folder under
				// different cases prints once per pair.
				if(files1[i].equalsIgnoreCase(files2[j])){
					System.out.println("match");
				}					
			}
		}
		
	}
}
