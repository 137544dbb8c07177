/*
 * A directed weighted edge between two endpoints of any type. The length is rounded to three
 * decimals when the edge is built. Equality and hashing use the source, the destination and the
 * rounded length.
 */
package util;

public class EdgeFormat<V> {
	private V Source;
	private V Dest;
	private double length;
	
 public 	EdgeFormat(double leng, V source, V dest  ){ 
	 Source = source;
	 Dest = dest;
	 // Rounds half up to three decimals, for example 0.12345 becomes 123.45, then 123, then 0.123.
	 length = ( (double) Math.round(leng * 1000))/1000;
	 }
 
 public double getlength(){
 	 return length;
   }
 
 /**
  * This agrees with equals, and direction counts, so a to b and b to a hash differently.
  */
 public int hashCode(){
	    final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((this.Dest == null) ? 0 : this.Dest.hashCode());
			result = prime * result
					+ ((this.Source == null) ? 0 : this.Source.hashCode());
			long temp;
			temp = Double.doubleToLongBits(this.length);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			return result;
 }

 /**
  * Edges of different subclasses are never equal, even with the same endpoints and length.
  */
 public boolean equals(Object obj){
	 if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final EdgeFormat<V> other = (EdgeFormat<V>) obj;
		if (this.Dest == null) {
			if (other.Dest != null) {
				return false;
			}
		} else if (!this.Dest.equals(other.Dest)) {
			return false;
		}
		if (this.Source == null) {
			if (other.Source != null) {
				return false;
			}
		}else if (!this.Source.equals(other.Source)) {
			return false;
		}
		if (Double.doubleToLongBits(this.length) != Double.doubleToLongBits(other.length)) {
			return false;
		}
		return true;
	}

 
 public V getSource(){
	 return this.Source;
 }
 public V getDest(){
	 return this.Dest;
 }
 	 
      
}
