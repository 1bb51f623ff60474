package com.elvodex.decafParser;

/**
 * A node of the parse tree. The parser gives each node its kind, from DecafParserTreeConstants, and the first and
 * last token it spans.
 * 
 */
public class SimpleNode implements Node {
	
	protected Node parent;
	protected Node[] children;
	protected int id;
	protected DecafParser parser;
	protected Token firstToken;
	protected Token lastToken;
	
	public SimpleNode(int i) {
		id = i;
	}
	
	public SimpleNode(DecafParser p, int i) {
		this(i);
		parser = p;
	}
	
	public void jjtOpen() {
	}
	
	public void jjtClose() {
	}
	
	public void jjtSetParent(Node n) {
		parent = n;
	}
	
	public Node jjtGetParent() {
		return parent;
	}
	
	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node[] c = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}
	
	public Node jjtGetChild(int i) {
		return children[i];
	}
	
	public int jjtGetNumChildren() {
		return (children == null) ? 0 : children.length;
	}
	
	public int getID() {
		return id;
	}
	
	public Token getFirstToken() {
		return firstToken;
	}
	
	public void jjtSetFirstToken(Token token) {
		firstToken = token;
	}
	
	public Token getLastToken() {
		return lastToken;
	}
	
	public void jjtSetLastToken(Token token) {
		lastToken = token;
	}
	
	public String toString() {
		return DecafParserTreeConstants.jjtNodeName[id];
	}
	
	/**
	 * Prints this node and the nodes below it, each on its own line and indented by its level, down to the given
	 * number of levels.
	 * 
	 * @param depth
	 *            The number of levels to print.
	 */
	public void traverse(int depth) {
		traverse(depth, "");
	}
	
	private void traverse(int depth, String indent) {
		System.out.println(indent + this);
		if (depth > 1) {
			for (int i = 0; i < jjtGetNumChildren(); i++) {
				((SimpleNode) children[i]).traverse(depth - 1, indent + " ");
			}
		}
	}
}
