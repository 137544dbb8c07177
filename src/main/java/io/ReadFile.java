/*
 * Reads tab-separated text files into lists of lines and then processes those lines. Pairs given
 * in both orders are reduced to one row by score, and each line of a best-hit file becomes a set
 * of nodes. OpenFile counts the lines in a first pass and then reads exactly that many lines, so
 * the file is opened twice.
 */
package io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import util.Node;
import util.utils;

public class ReadFile {

    private utils u;
    private String path;

    public ReadFile(String file_path) {
        path = file_path;
        u = new utils();
    }

    public LinkedList<String> OpenFile() throws IOException {
        System.out.println(path);
        FileReader fr = new FileReader(path);
        BufferedReader textReader = new BufferedReader(fr);

        // The count comes from a separate read of the same path, and the loop below reads exactly
        // that many lines.
        int numberofLines = readLines();
        LinkedList<String> textData = new LinkedList<String>();

        for (int i = 0; i < numberofLines; i++) {
            textData.add(textReader.readLine());
        }
        textReader.close();
        return textData;

    }

    int readLines() throws IOException {

        FileReader file_to_read = new FileReader(path);
        BufferedReader bf = new BufferedReader(file_to_read);

        String aLine;
        int numberofLines = 0;

        // Count the lines in the file.
        while ((aLine = bf.readLine()) != null) {
            numberofLines++;
        }
        bf.close();
        return numberofLines;
    }

    /**
     * Each row needs at least three tab-separated fields, and the third must parse as a double.
     * For a pair seen in both orders, the row with the lower score is kept. With a, b, 5 followed
     * by b, a, 3, since 5 > 3 the first row is removed and the second is added. With b, a, 7 as
     * the second row, that row is simply skipped.
     */
    public LinkedList<String> RemoveReverseHits(LinkedList<String> rows) {
        HashMap<String, Double> score_map = new HashMap<String, Double>();
        HashMap<String, String> row_map = new HashMap<String, String>();
        LinkedList<String> trimmed_row = new LinkedList<String>();
        System.out.println("Before removing reverse hits " + rows.size());
        for (String cur_row : rows) {
            String[] arr = cur_row.split("\t");
            String candidate = arr[0] + "\t" + arr[1];
            String reverse = arr[1] + "\t" + arr[0];
            String reverse_string = row_map.get(reverse);

            // Only the first row seen in each direction is stored in the maps, and a row that
            // replaces another is not stored as a key.
            if (score_map.containsKey(reverse)) {
                if (score_map.get(reverse) > Double.valueOf(arr[2])) {//keep the hit with the lower score.
                    System.out.println("Removed " + reverse_string);
                    // remove drops the first equal string in the list.
                    trimmed_row.remove(reverse_string);
                    trimmed_row.add(cur_row);
                }
            } else {
                trimmed_row.add(cur_row);
                score_map.put(candidate, Double.valueOf(arr[2]));
                row_map.put(candidate, cur_row);
            }
        }
        System.out.println("After removing reverse hits " + trimmed_row.size());
        return trimmed_row;
    }

    /**
     * The path argument is read through a new ReadFile, so this object's own path plays no part.
     */
    public LinkedList<Set<Node>> readBestHitSets(String bestHitSets_File_path) throws IOException {
        ReadFile orthofile = new ReadFile(bestHitSets_File_path);
        LinkedList<String> rows = orthofile.OpenFile();

        LinkedList<Set<Node>> orthosets = new LinkedList<Set<Node>>();

        for (String row : rows) {
            String[] s = row.split("\t");
            Set<Node> nodes = new HashSet<Node>();

            for (int i = 0; i < s.length; i++) {
                nodes.add(new Node(s[i]));
            }
            orthosets.add(nodes);
        }
        return orthosets;
    }
}
