/**
 * Places a warp sprite at (570,390) with animation 1 only below level getMaxLevel()-1; otherwise
 * it starts dead.
 */
public class Warp extends AnimImage {
  StarMinesWorld game;
  public void init( AnimWorld w, String[] p ) throws Exception {
    super.init( w, p );
    game = (StarMinesWorld)w;
    if (game.scorebox.getLevel()<game.scorebox.getMaxLevel()-1){
        setPosition( 570, 390 );
        setAnimation( 1 );
    }
    else alive=false;
  }

}
