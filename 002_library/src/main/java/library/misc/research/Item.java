/*
 * Bibliographic record for one file, with fields preset to "***" until set, and a one-line
 * reference string built from them.
 */
package library.misc.research;

public class Item {

	private String filename;
	private String title="***";
	private String publication="***";
	private String year="***";
	private String comment="***";
	private String[] author={"***"};
	private String[] category;
	
	public Item(String file) {
		filename=file;	
	}
	
	/**
	 * Authors are joined with no separator between them, then year, title and publication follow,
	 * for example "AB(***), ***" plus the publication text.
	 */
	public String printReference() {
		String result="";
		for(int i=0;i<author.length;i++) {
			result+=author[i];
		}
		result+="("+year+"), "+title+publication;
		return result;
	}
	
	public String printFull() {
		return "";
	}
	
	
	
	
}
