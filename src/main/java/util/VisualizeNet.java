/*
 * Draws a graph of Node vertices and Edge links with the JUNG library, either in a Swing window or
 * as a PNG file. Each public method builds a force-directed layout: FRLayout at a fixed 600 by 600
 * for the window-only overloads, and KKLayout at the constructor's size for the file-writing ones.
 * It wraps the layout in a BasicVisualizationServer and installs Transformers that give each
 * vertex its fill, outline, shape and label and each edge its stroke. The transformers are
 * anonymous inner classes that read instance fields at paint time, so each method fills those
 * fields before building the view. A later call that overwrites the fields also changes what an
 * earlier, still-open window draws when it repaints.
 */
package util;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.KKLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.graph.UndirectedSparseMultigraph;
import edu.uci.ics.jung.visualization.BasicVisualizationServer;
import edu.uci.ics.jung.visualization.renderers.Renderer;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.apache.commons.collections15.Transformer;

public class VisualizeNet {

	private utils utils;
	/**
	 * Root nodes, set only by the first RenderNet overload; the other overloads leave whatever an
	 * earlier call stored, so this stays null until that overload has run.
	 */
	private ArrayList<Node> rootlist;
	/**
	 * Threshold that the edge-stroke transformers compare against Edge.getlength(). The first
	 * overload stores its erw argument unchanged. The second stores evalue_cutoff rounded to a
	 * whole number, so 0.4 becomes 0 and 2.6 becomes 3.
	 */
	private float edge_render_weight;
	/**
	 * Per-node score read by the first overload's fill transformer. Every drawn node needs an
	 * entry, because the Double is unboxed when the node is painted.
	 */
	private HashMap<Node, Double> node_scores;
	/**
	 * Per-node named float values; the fill transformer in the second overload reads the
	 * "norm_prob" entry, so each drawn node needs a map holding that key.
	 */
	private THashMap<Node, THashMap<String, Float>> node_params;
	/**
	 * Integer step per node, stored by the overloads that take node_Step. Trove returns 0 for a
	 * node that is absent from the map, so such a node is coloured like step 0.
	 */
	private TObjectIntHashMap<Node> Node_Step;
	/**
	 * Largest value in Node_Step, recomputed at the start of each overload that takes node_Step;
	 * it stays 0 when the map is empty or every step is 0 or less.
	 */
	private int max_step;
	/**
	 * Used as the horizontal size: it is the first argument to each Dimension and to the
	 * BufferedImage in writeImage. Layout_Width is the vertical size.
	 */
	private final int Layout_Length;
	private final int Layout_Width;
	/**
	 * Per-edge parameters keyed by Edge. The e-value stroke transformers call getevalue() on the
	 * entry, so every edge in the rendered graph needs one.
	 */
	private THashMap<Edge, EdgeParams> edge_parameter;
	/**
	 * Name compared with Node.getName() in the last overload to choose the outline colour; every
	 * node whose name matches exactly is outlined red.
	 */
	String rootvertex;
	
	/**
	 * Fixes the pixel size used by the KKLayout overloads and by writeImage; the FRLayout
	 * overloads ignore it and always use 600 by 600.
	 */
	public VisualizeNet(int Layout_length, int Layout_width) {
		
		Layout_Length = Layout_length;
		Layout_Width = Layout_width;
		utils = new utils();
	}
	
	

    /**
     * Opens a window showing Big_Net. Each node is filled white or red according to its
     * node_Scores value, which is rounded to 0 or 1. The installed edge-stroke transformer returns
     * the thin dashed stroke for every edge.
     */
    public void RenderNet(
    	        Graph<Node, Edge> Big_Net,
    	        ArrayList<Node> rootList1,
    	        HashMap<Edge, EdgeParams> edge_pars,
    	        float erw,
    	        HashMap<Node, Double> node_Scores) throws IOException {
    	    
    	    // Stored in fields rather than locals because the anonymous transformers below read
    	    // edge_render_weight, node_scores and rootlist each time the view paints.
    	    edge_render_weight = erw;
    	    
    	    node_scores = node_Scores;
    	    Graph<Node, Edge> Net = new UndirectedSparseMultigraph<Node, Edge>();
    	    utils trim = new utils();
    	    rootlist = rootList1;

    	    // FRLayout places Big_Net's vertices inside a 600 by 600 area. The viewer gets the
    	    // same preferred size, so the frame packs to that size.
    	    Layout<Node, Edge> layout = new FRLayout<Node, Edge>(Big_Net);
    	    layout.setSize(new Dimension(600, 600));
    	    BasicVisualizationServer<Node, Edge> vv =
    	            new BasicVisualizationServer<Node, Edge>(layout);
    	    vv.setPreferredSize(new Dimension(600, 600)); // Sets the viewing area size

            vv.setBackground(Color.WHITE);
            // Outline paint for each node: red is returned both for members of rootlist and for
            // every other node.
            Transformer<Node, Paint> vertexPaint = new Transformer<Node, Paint>() {
                public Paint transform(Node s) {
                    if (rootlist.contains(s)) {
                        return Color.RED;
                    } else {
                        return Color.RED;
                    }
                } };

            // sets shape of nodes
            Transformer<Node, Shape> vertexSize = new Transformer<Node, Shape>() {
                public Shape transform(Node n) {
                    // Circle of diameter 30 whose corner sits at (-15, -15), so it is centred on
                    // the vertex position; the scale of 1 by 1 leaves it unchanged.
                    Ellipse2D circle = new Ellipse2D.Double(-15, -15, 30, 30);
                    return AffineTransform.getScaleInstance(1, 1).createTransformedShape(circle);
                } };

            // labels the vertices in the graph
            Transformer<Node, String> vertexLabelTransformer =
                    new Transformer<Node, String>() {
                        // A single space as the label, so vertices show no visible text.
                        public String transform(Node s) {  return " ";  } };

            Transformer<Node, String> vertexLabelTransformer_name =
                    new Transformer<Node, String>() {
                        public String transform(Node s) {
                            return s.getName();
                    } };

            Transformer<Node, Font> VertexFontTransformer =
                    new Transformer<Node, Font>() {
                        public Font transform(Node n) {
                            return new Font("Helvetica", Font.BOLD, 10);
                        } };

            Transformer<Edge, String> edgeLabelTransformer = new Transformer<Edge, String>() {
                public String transform(Edge s) { return new Float(s.getlength()).toString(); } };

            // With a one-element dash array, the dashes and the gaps are both 5 units long.
            float[] dash = { 5.0f };
            final Stroke edgeStroke1 = new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
            // Solid 2-pixel stroke, used only by edgeStrokeRootTransformer.
            final Stroke edgeStroke2 = new BasicStroke(2f);

            Transformer<Edge, Stroke> edgeStrokeTransformer = new Transformer<Edge, Stroke>() {
                public Stroke transform(Edge s) {
                    // Both branches return edgeStroke1, so the comparison with edge_render_weight
                    // does not change what is drawn.
                    if (s.getlength() < edge_render_weight) {
                        return edgeStroke1; }
                    else { return edgeStroke1; } } };

            Transformer<Edge, Stroke> edgeStrokeRootTransformer = new Transformer<Edge, Stroke>() {
	            public Stroke transform(Edge s) {
	                boolean root = false;
	                // An edge counts as a root edge when either endpoint is in rootlist.
	                if (rootlist.contains(s.getSource()) || rootlist.contains(s.getDest())) {
	                	root = true; }
	                
	                boolean highscore = false;
	                
	                if ((node_scores.get(s.getDest()) >= 0.7) ) {
	                	highscore = true; }
	            	// The non-short-circuit & evaluates both flags, which gives the same result as
	            	// &&. The thick stroke needs a root endpoint and both endpoint scores at 0.7
	            	// or more. For example, root-to-node scores 0.9 and 0.8 give edgeStroke2,
	            	// while 0.9 and 0.6 give edgeStroke1.
	            	if (root & highscore) {
	            		if ((node_scores.get(s.getSource()) >= 0.7) ) {
	            			return edgeStroke2; } } 
	                return edgeStroke1; } };
            
            // goes from fully red to fully white based on score
            Transformer<Node, Paint> vertexFillPaint = new Transformer<Node, Paint>() {
                public Paint transform(Node i) {
                	// Math.round returns a long that is widened to float. A score of 0.49 gives 0
                	// and Color(1,1,1), which is white; 0.5 gives 1 and Color(1,0,0), which is
                	// red. Scores must round to 0 or 1, because the float Color constructor
                	// rejects components outside 0 to 1.
                	float alpha = Math.round(node_scores.get(i)); // this rounds scores only to 1 or 0
                	return new Color(1f, 1 - alpha, 1 - alpha); } };
                	
                	
    	    // Installs the blank labels centred on each vertex and the 10-point bold font, even
    	    // though the labels are only a space.
    	    vv.getRenderContext().setVertexLabelTransformer(vertexLabelTransformer);
    	    vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
    	    vv.getRenderContext().setVertexFontTransformer(VertexFontTransformer);
    	    vv.getRenderContext().setVertexFillPaintTransformer(vertexFillPaint);
    	    vv.getRenderContext().setVertexDrawPaintTransformer(vertexPaint);
    	    vv.getRenderContext().setVertexShapeTransformer(vertexSize);
    	    vv.getRenderContext().setEdgeStrokeTransformer(edgeStrokeTransformer);
    	    
			JFrame frame = new JFrame("Simple Graph View");
			// Closing this window ends the whole JVM, not just the window.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(vv);
			frame.pack();
			frame.setVisible(true);
			
    	}
    

	
    /**
     * Opens a 600 by 600 window of net. Each node is shaded from white to red by its "norm_prob"
     * value in Node_params, and every edge is drawn with the thin dashed stroke. This overload
     * sets no root list.
     */
    public void RenderNet(
    		UndirectedSparseGraph<Node, Edge> net, 
    		THashMap<Node, THashMap<String, Float>> Node_params, 
    		THashMap<Edge, EdgeParams> Edge_parms,
    		double evalue_cutoff) {
	    
	    // Math.round on a double returns a long, which is then stored as a float; a cutoff of 1e-5
	    // becomes 0.
	    edge_render_weight = Math.round(evalue_cutoff);
	    
	    node_params = Node_params;
	    Graph<Node, Edge> Net = new UndirectedSparseMultigraph<Node, Edge>();
	    utils trim = new utils();

	    // FRLayout is used here, as in the first overload, so the constructor's size has no effect
	    // on this window.
	    Layout<Node, Edge> layout = new FRLayout<Node, Edge>(net);
	    layout.setSize(new Dimension(600, 600));
	    BasicVisualizationServer<Node, Edge> vv =
	            new BasicVisualizationServer<Node, Edge>(layout);
	    vv.setPreferredSize(new Dimension(600, 600)); // Sets the viewing area size

        vv.setBackground(Color.WHITE);
        Transformer<Node, Paint> vertexPaint = new Transformer<Node, Paint>() {
            public Paint transform(Node s) {
                if (rootlist != null && rootlist.contains(s)) {// this overload is given no root list
                    return Color.RED;
                } else {
                    return Color.RED;
                }
            } };

        // sets shape of nodes
        Transformer<Node, Shape> vertexSize = new Transformer<Node, Shape>() {
            public Shape transform(Node n) {
                Ellipse2D circle = new Ellipse2D.Double(-15, -15, 30, 30);
                return AffineTransform.getScaleInstance(1, 1).createTransformedShape(circle);
            } };

        // labels the vertices in the graph
        Transformer<Node, String> vertexLabelTransformer =
                new Transformer<Node, String>() {
                    public String transform(Node s) {  return " ";  } };

        Transformer<Node, String> vertexLabelTransformer_name =
                new Transformer<Node, String>() {
                    public String transform(Node s) {
                        return s.getName();
                } };

        Transformer<Node, Font> VertexFontTransformer =
                new Transformer<Node, Font>() {
                    public Font transform(Node n) {
                        return new Font("Helvetica", Font.BOLD, 10);
                    } };

        Transformer<Edge, String> edgeLabelTransformer = new Transformer<Edge, String>() {
            public String transform(Edge s) { return new Float(s.getlength()).toString(); } };

        float[] dash = { 5.0f };
        final Stroke edgeStroke1 = new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
        final Stroke edgeStroke2 = new BasicStroke(2f);

        Transformer<Edge, Stroke> edgeStrokeTransformer = new Transformer<Edge, Stroke>() {
            public Stroke transform(Edge s) {
                if (s.getlength() < edge_render_weight) {
                    return edgeStroke1; }
                else { return edgeStroke1; } } };

        Transformer<Edge, Stroke> edgeStrokeRootTransformer = new Transformer<Edge, Stroke>() {
            public Stroke transform(Edge s) {
                boolean root = false;
                if (rootlist.contains(s.getSource()) || rootlist.contains(s.getDest())) {
                	root = true; }
                boolean highscore = false;
                if ((node_scores.get(s.getDest()) >= 0.7) ) {
                	highscore = true; }
            	if (root & highscore) {
            		if ((node_scores.get(s.getSource()) >= 0.7) ) {
            			return edgeStroke2; } } 
                return edgeStroke1; } };
            	
        // goes from fully red to fully white based on the node's norm_prob
        Transformer<Node, Paint> vertexFillPaint = new Transformer<Node, Paint>() {
            public Paint transform(Node i) {
            	// norm_prob must lie between 0 and 1 for the float Color constructor. A value of
            	// 0.25 gives Color(1, 0.75, 0.75), a pale red; 1 gives pure red and 0 gives white.
            	float alpha = node_params.get(i).get("norm_prob");
            	return new Color(1f, 1 - alpha, 1 - alpha); } };
    	
            	
    	    vv.getRenderContext().setVertexLabelTransformer(vertexLabelTransformer);
    	    vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
    	    vv.getRenderContext().setVertexFontTransformer(VertexFontTransformer);
    	    vv.getRenderContext().setVertexFillPaintTransformer(vertexFillPaint);
    	    vv.getRenderContext().setVertexDrawPaintTransformer(vertexPaint);
    	    vv.getRenderContext().setVertexShapeTransformer(vertexSize);
    	    // Only the e-value-free stroke transformer is installed, and for every edge it returns
    	    // edgeStroke1.
    	    vv.getRenderContext().setEdgeStrokeTransformer(edgeStrokeTransformer);
    	    
			JFrame frame = new JFrame("Simple Graph View");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(vv);
			frame.pack();
			frame.setVisible(true);
			
    	}
    



		/**
		 * Writes net to a PNG without opening a window. Nodes are small white circles with red
		 * outlines and blank labels. Each edge is dashed, with a width chosen from the e-value of
		 * its EdgeParams.
		 */
		public void RenderNet_Big(
	    	    UndirectedSparseGraph<Node, Edge> net, 
	    	    THashMap<Edge, EdgeParams> Edge_parms,
	    	    String filename) throws IOException {

				// Kept in a field so the stroke transformer can look up each edge's parameters
				// while writeImage paints.
				edge_parameter = Edge_parms;

	    	    // KKLayout is sized to the constructor's dimensions, which writeImage also uses
	    	    // for the image, so the layout fills the whole picture.
	    	    Layout<Node, Edge> layout = new KKLayout<Node, Edge>(net);
	    	    layout.setSize(new Dimension(Layout_Length, Layout_Width));
	    	    BasicVisualizationServer<Node, Edge> vv =
	    	            new BasicVisualizationServer<Node, Edge>(layout);
	    	    vv.setPreferredSize(new Dimension(Layout_Length, Layout_Width)); // Sets the viewing area size

	            vv.setBackground(Color.WHITE);
	            

	            // sets shape of nodes
	            Transformer<Node, Shape> vertexSize_small = new Transformer<Node, Shape>() {
	                public Shape transform(Node n) {
	                    // Circle of diameter 4 centred on the vertex, kept small so a large graph
	                    // stays readable.
	                    Ellipse2D circle = new Ellipse2D.Double(-2, -2, 4, 4);
	                    return AffineTransform.getScaleInstance(1, 1).createTransformedShape(circle);
	                } };
	                
	            Transformer<Node, Paint> vertexPaint2 = new Transformer<Node, Paint>() {
	                public Paint transform(Node s) {
	                	return Color.RED;
	                } };

	            // labels the vertices in the graph
	            Transformer<Node, String> vertexLabelTransformer_none =
	                    new Transformer<Node, String>() {
	                        public String transform(Node s) {  return " ";  } };


	            float[] dash = { 5.0f };
	            final Stroke edgeStroke1 = new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
	            // Three dashed strokes of widths 0.5, 1 and 2 that share one dash pattern, so
	            // edges differ only in thickness.
	            final Stroke edgeStroke2 = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
	            final Stroke edgeStroke3 = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);



		            // sets edges in specific pattern depending on e-value
		            Transformer<Edge, Stroke> edgeStrokeTransformer = new Transformer<Edge, Stroke>() {
		                public Stroke transform(Edge s) {
		                	
		                    // Smaller e-values give thicker edges: below 1e-100 the width is 2,
		                    // from 1e-100 up to 1e-50 it is 1, and anything larger is 0.5. For
		                    // example, 1e-120 draws at width 2, 1e-70 at width 1 and 1e-10 at
		                    // width 0.5.
		                    if (edge_parameter.get(s).getevalue() < 1E-100)
		                    {
		                    	return edgeStroke3;
		                    }
		                    
		                    else if (edge_parameter.get(s).getevalue() < 1E-50)
		                    {
		                    	return edgeStroke2;
		                    }
		                    
		                    
		                    else { return edgeStroke1; }  
	
		                } };

	            Transformer<Node, Paint> vertexFillPaint3 = new Transformer<Node, Paint>() {
	                public Paint transform(Node i) {
	                	return Color.WHITE; } };

	                
	    	    // AUTO lets JUNG choose where to place each label; the labels are blank here.
	    	    vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.AUTO);
	    	    vv.getRenderContext().setVertexLabelTransformer(vertexLabelTransformer_none);
	    	    vv.getRenderContext().setVertexFillPaintTransformer(vertexFillPaint3);
	    	    vv.getRenderContext().setVertexDrawPaintTransformer(vertexPaint2);
	    	    vv.getRenderContext().setVertexShapeTransformer(vertexSize_small);
	    	    vv.getRenderContext().setEdgeStrokeTransformer(edgeStrokeTransformer);
	    	    
				// The viewer is never shown on screen; writeImage paints it straight into the PNG.
				writeImage(vv, filename);
				
	    	}
  

		  
		  
		  /**
		   * Writes net to a PNG. Each node is filled by its step relative to the largest step,
		   * running from red at step 0 to nearly white at the maximum. Edges are stroked by
		   * e-value and nodes have small red-outlined circles.
		   */
		  public void RenderNet(
		      	    UndirectedSparseGraph<Node, Edge> net, 
		      	    THashMap<Edge, EdgeParams> Edge_parms,
		      	    TObjectIntHashMap<Node> node_Step,
		      	    String filename) throws IOException {
					  
		      	    edge_parameter = Edge_parms;
					// Node_Step and max_step must both be set before writeImage runs, because the
					// fill transformer divides by max_step during painting.
					Node_Step = node_Step;
					max_step = 0;
					// Linear scan for the largest step; for example, steps {0, 2, 5} leave
					// max_step at 5.
					for (Node n : Node_Step.keySet()) { if(max_step < Node_Step.get(n)) {
						max_step = Node_Step.get(n); } }
					// Prints the maximum step to standard output before drawing.
					System.out.println(max_step);
		            
	
		      	    Layout<Node, Edge> layout = new KKLayout<Node, Edge>(net);
		      	    layout.setSize(new Dimension(Layout_Length, Layout_Width));
		      	    BasicVisualizationServer<Node, Edge> vv =
		      	            new BasicVisualizationServer<Node, Edge>(layout);
		      	    vv.setPreferredSize(new Dimension(Layout_Length, Layout_Width)); // Sets the viewing area size
		
		              vv.setBackground(Color.WHITE);
		              Transformer<Node, Paint> vertexPaint = new Transformer<Node, Paint>() {
		                  public Paint transform(Node s) {
		                      if (rootlist.contains(s)) {
		                          return Color.RED;
		                      } else { return Color.RED; } } };
		                  
		              Transformer<Node, Paint> vertexPaint2 = new Transformer<Node, Paint>() {
		             	 public Paint transform(Node s) {
			                	return Color.RED;
			                	} };

		
		              // sets shape of nodes
		              Transformer<Node, Shape> vertexSize = new Transformer<Node, Shape>() {
		                  public Shape transform(Node n) {
		                      Ellipse2D circle = new Ellipse2D.Double(-15, -15, 30, 30);
		                      return AffineTransform.getScaleInstance(1, 1).createTransformedShape(circle);
		                  } };
		                  
		              Transformer<Node, Shape> vertexSize_small = new Transformer<Node, Shape>() {
		                  public Shape transform(Node n) {
		                      Ellipse2D circle = new Ellipse2D.Double(-2, -2, 4, 4);
		                      return AffineTransform.getScaleInstance(1, 1).createTransformedShape(circle);
		                  } };
		                  

		
		              // labels the vertices in the graph
		              Transformer<Node, String> vertexLabelTransformer_none =
		                      new Transformer<Node, String>() {
		                          public String transform(Node s) {  return " ";  } };
		                          
	        
		              Transformer<Node, String> vertexLabelTransformer_name =
		                      new Transformer<Node, String>() {
		                          public String transform(Node s) {
		                              return s.getName();
		                      } };
		
		              Transformer<Node, Font> VertexFontTransformer =
		                      new Transformer<Node, Font>() {
		                          public Font transform(Node n) {
		                              return new Font("Helvetica", Font.BOLD, 10);
		                          } };
		
		              Transformer<Edge, String> edgeLabelTransformer = new Transformer<Edge, String>() {
		                  public String transform(Edge s) { return new Float(s.getlength()).toString(); } };
		
		              float[] dash = { 5.0f };
		              final Stroke edgeStroke1 = new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
		              final Stroke edgeStroke2 = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
		              final Stroke edgeStroke3 = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
		
		
		
			              // sets edges in specific pattern depending on e-value
			              Transformer<Edge, Stroke> edgeStrokeTransformer = new Transformer<Edge, Stroke>() {
			                  public Stroke transform(Edge s) {
			                  	
			                      if (edge_parameter.get(s).getevalue() < 1E-100)
			                      {
			                      	return edgeStroke3;
			                      }
			                      
			                      else if (edge_parameter.get(s).getevalue() < 1E-50)
			                      {
			                      	return edgeStroke2;
			                      }
			                      
			                      
			                      else { return edgeStroke1; }  
		
			                  } };
	                
		              Transformer<Edge, Stroke> edgeStrokeTimeTransformer = new Transformer<Edge, Stroke>() {
			                  public Stroke transform(Edge s) {
			                  	
			                      // Gives the 1-pixel stroke only when both endpoints have step 1
			                      // or less, and the thin stroke otherwise.
			                      if ( Node_Step.get(s.getSource()) <= 1 && Node_Step.get(s.getDest()) <= 1 )
			                      {
			                      	return edgeStroke2;
			                      }

			                      
			                      else { return edgeStroke1; }  
		
			                  } };
		                
		            
		                

	            // goes from fully red to fully white based on the node's norm_prob
	            Transformer<Node, Paint> vertexFillPaint = new Transformer<Node, Paint>() {
	                public Paint transform(Node i) {
	                	float alpha = node_params.get(i).get("norm_prob");
	                	return new Color(255f, (1 - alpha) * 255, (1 - alpha) * 255); } };
	                	
	                	    // goes from fully red to fully white based on total Step

		            Transformer<Node, Paint> vertexFillPaint2 = new Transformer<Node, Paint>() {
		                public Paint transform(Node i) {
		                	int step = Node_Step.get(i);
		                	// The ratio is scaled by 0.99, so green and blue reach at most 0.99
		                	// and red stays at 0.99. With max_step 5, step 2 gives 0.396 and
		                	// Color(0.99, 0.396, 0.396); step 0 gives full red and step 5 gives
		                	// near white.
		                	float alpha = (float)step / (float)max_step;
		                	alpha = (float) (alpha * 0.99);
		                	// Prints one line per node each time the node is painted, giving the
		                	// name, step, shade and maximum.
		                	System.out.println(i.getName() + "\t" + step + "\t" + alpha + "\t" + max_step);
		                	// When max_step is 0, a step of 0 gives 0/0, which is NaN, and a
		                	// negative step gives a negative value or negative infinity. Both fail
		                	// the test and draw white. A negative step with a positive max_step
		                	// also draws white.
		                	if (alpha >= 0) {
		                	return new Color(0.99f, alpha, alpha); }
		                	else { return Color.WHITE; }} };

		                		
		    	    vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.AUTO);
		    	    vv.getRenderContext().setVertexLabelTransformer(vertexLabelTransformer_none);
		    	    vv.getRenderContext().setVertexFontTransformer(VertexFontTransformer);
		    	    // The step-based fill and the e-value stroke are installed here; other
		    	    // transformers built above are not installed.
		    	    vv.getRenderContext().setVertexFillPaintTransformer(vertexFillPaint2);
		    	    vv.getRenderContext().setVertexDrawPaintTransformer(vertexPaint2);
		    	    vv.getRenderContext().setVertexShapeTransformer(vertexSize_small);
		    	    vv.getRenderContext().setEdgeStrokeTransformer(edgeStrokeTransformer);
					
					writeImage(vv, filename);

		
		      	}

		    /**
		     * Paints vv into an RGB image of the constructor's size and writes it to filename as
		     * PNG, replacing any file already there. vv must be given an explicit size because it
		     * is never laid out by a frame, and paintComponents only draws children with a
		     * non-empty area.
		     */
		    private void writeImage(BasicVisualizationServer<Node, Edge> vv, String filename) throws IOException {
				      // A bare AWT container acts as vv's parent, so vv can be painted into the
				      // image's Graphics2D without any window.
				      Container c = new Container();
				      BufferedImage bi = new BufferedImage(Layout_Length,Layout_Width,BufferedImage.TYPE_INT_RGB);
				      Graphics2D gr = bi.createGraphics();
				      vv.setSize(Layout_Length,Layout_Width);
				      // addNotify makes the container displayable before vv is added and painted.
				      c.addNotify();
				      c.add(vv);
				      c.setVisible(true);
				      c.paintComponents(gr);                                                                  

				      //Write the buffered image to output file
				      File outputfile = new File(filename);
				      // TYPE_INT_RGB has no alpha channel, so the white background set on the
				      // viewer is what fills the empty areas.
				      ImageIO.write(bi, "png", outputfile);
					
		    	
		    }

					/**
					 * Writes net to imageName as a PNG and then also opens a window on the same
					 * viewer. Nodes are named, 10-pixel circles filled by step. Only nodes whose
					 * name equals Rootvertex get a red outline; every other node gets white.
					 */
					public void RenderNet(
					      	    UndirectedSparseGraph<Node, Edge> net, 
					      	    THashMap<Edge, EdgeParams> Edge_parms,
					      	    TObjectIntHashMap<Node> node_Step,
					      	    String Rootvertex,
					      	    String imageName) throws IOException {
							  
					      	    // Stored in a field because the outline transformer compares node
					      	    // names against it at paint time.
					      	    rootvertex = Rootvertex;
					      	    edge_parameter = Edge_parms;
								Node_Step = node_Step;
								max_step = 0;
								// Same maximum-step scan as the previous overload; it must finish
								// before any node is painted.
								for (Node n : Node_Step.keySet()) { if(max_step < Node_Step.get(n)) {
									max_step = Node_Step.get(n); } }
								System.out.println(max_step);
					          
				
					      	    Layout<Node, Edge> layout = new KKLayout<Node, Edge>(net);
					      	    layout.setSize(new Dimension(Layout_Length, Layout_Width));
					      	    BasicVisualizationServer<Node, Edge> vv =
					      	            new BasicVisualizationServer<Node, Edge>(layout);
					      	    vv.setPreferredSize(new Dimension(Layout_Length, Layout_Width)); // Sets the viewing area size
					
					
					
					      	    // Set up colors nodes to change color depending on whether or not they are the root
					              vv.setBackground(Color.WHITE);
					              Transformer<Node, Paint> vertexPaint = new Transformer<Node, Paint>() {
					                  public Paint transform(Node s) {
					                      // Exact, case-sensitive comparison with the node's name;
					                      // non-root nodes get a white outline, which blends into
					                      // the white background.
					                      if (s.getName().equals(rootvertex)) {
					                          return Color.RED;
					                      } else { return Color.WHITE; } } };
					
					              // sets shape of nodes
					              Transformer<Node, Shape> vertexSize = new Transformer<Node, Shape>() {
					                  public Shape transform(Node n) {
					                      // Circle of diameter 10, larger than in the other
					                      // file-writing methods so that the name labels have room
					                      // beside the nodes.
					                      Ellipse2D circle = new Ellipse2D.Double(-5, -5, 10, 10);
					                      return AffineTransform.getScaleInstance(1, 1).createTransformedShape(circle);
					                  } };
					                  
		                  

					
					              // labels the vertices in the graph
					              Transformer<Node, String> vertexLabelTransformer_name =
					                      new Transformer<Node, String>() {
					                          public String transform(Node s) {
					                              return s.getName();
					                      } };
					
					              Transformer<Node, Font> VertexFontTransformer =
					                      new Transformer<Node, Font>() {
					                          public Font transform(Node n) {
					                              return new Font("Helvetica", Font.BOLD, 10);
					                          } };
					
					              Transformer<Edge, String> edgeLabelTransformer = new Transformer<Edge, String>() {
					                  public String transform(Edge s) { return new Float(s.getlength()).toString(); } };
					
					              float[] dash = { 5.0f };
					              final Stroke edgeStroke1 = new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
					              final Stroke edgeStroke2 = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
					              final Stroke edgeStroke3 = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
					
					
					
						              // sets edges in specific pattern depending on e-value
						              Transformer<Edge, Stroke> edgeStrokeTransformer = new Transformer<Edge, Stroke>() {
						                  public Stroke transform(Edge s) {
						                  	
						                      // Same e-value tiers as in RenderNet_Big: below
						                      // 1e-100 gives width 2, below 1e-50 gives width 1,
						                      // and anything else gives width 0.5.
						                      if (edge_parameter.get(s).getevalue() < 1E-100)
						                      {
						                      	return edgeStroke3;
						                      }
						                      
						                      else if (edge_parameter.get(s).getevalue() < 1E-50)
						                      {
						                      	return edgeStroke2;
						                      }
						                      
						                      
						                      else { return edgeStroke1; }  
					
						                  } };
				                	
				                	    // goes from fully red to fully white based on total Step

					            Transformer<Node, Paint> vertexFillPaint2 = new Transformer<Node, Paint>() {
					                public Paint transform(Node i) {
					                	int step = Node_Step.get(i);
					                	// Same shading as the previous overload: step 0 is red,
					                	// the maximum step is near white, and NaN or negative
					                	// ratios draw white.
					                	float alpha = (float)step / (float)max_step;
					                	alpha = (float) (alpha * 0.99);
					                	System.out.println(i.getName() + "\t" + step + "\t" + alpha + "\t" + max_step);
					                	if (alpha >= 0) {
					                	return new Color(0.99f, alpha, alpha); }
					                	else { return Color.WHITE; }} };

					                		
					    	    vv.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.AUTO);
					    	    // Unlike the other file-writing methods, nodes here show their
					    	    // names, placed automatically in 10-point bold.
					    	    vv.getRenderContext().setVertexLabelTransformer(vertexLabelTransformer_name);
					    	    vv.getRenderContext().setVertexFontTransformer(VertexFontTransformer);
					    	    vv.getRenderContext().setVertexFillPaintTransformer(vertexFillPaint2);
					    	    vv.getRenderContext().setVertexDrawPaintTransformer(vertexPaint);
					    	    vv.getRenderContext().setVertexShapeTransformer(vertexSize);
					    	    vv.getRenderContext().setEdgeStrokeTransformer(edgeStrokeTransformer);
					    			
							// The image is written first, while vv is still a child of
							// writeImage's container. Adding vv to the frame afterwards moves it
							// out of that container, because an AWT component can have only one
							// parent.
							writeImage(vv, imageName);

							JFrame frame = new JFrame("Simple Graph View");
							// Closing the window ends the whole JVM; the PNG has already been
							// written by then.
							frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
							frame.getContentPane().add(vv);
							frame.pack();
							frame.setVisible(true);
				
					
		    	}

}
