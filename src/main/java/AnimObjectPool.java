/**
 * A fixed array of reusable slots. freeSlot returns the first empty or dead slot, or -1 when all
 * are alive, and store fills the slot it returns.
 */
public class AnimObjectPool {

	public AnimObjectPool(int poolSize)
	{
		aos = new AnimObject[poolSize];
	}
	
	public int freeSlot()
	{
		for (int i = 0; i < aos.length; ++i) {
			AnimObject ao = aos[i];
			if (ao == null || (! ao.isAlive())) return i;
		}
		return -1;
	}
	
	public void store(int slotIndex, AnimObject ao)
	{
		aos[slotIndex] = ao;
	}
	
	public void killAll()
	{
		for (int i = 0; i < aos.length; ++i) {
			if (aos[i] != null && aos[i].isAlive()) {
				aos[i].kill();
			}
		}
	}
	
	public AnimObject[] aos;

}
