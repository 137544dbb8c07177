/*
 * Prints a simulated job-submission schedule, counting through a fixed list size in rounds of one
 * processor count each.
 */
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class MainClassTest {

	public static void main(String[] args) throws IOException, TimeoutException {
		
		int i=0;
		int listsize=133183;
		int processors=32;
		// With 133183 items and 32 per round, 4161 full rounds cover 133152 items and a last round
		// prints 31 jobs.
		while(i<listsize){
			for(int p=0;p!=processors;p++){
					// Guards the last round so that its spare slot, here one of 32, prints
					// nothing.
					if(i<listsize){
						System.out.println("i "+i);
						i++;
						System.out.println("job "+i+" submitted");
				}
			}//for this for block of processors complete--

		}
	
	}

}
