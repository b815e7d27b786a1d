/*
 * Declares a single publish operation that receives a whole Tourney object.
 */
package rockets.thetournamentmanager.interfaces;

import rockets.thetournamentmanager.classes.Tourney;

public interface PublishResultAtFacebook
{
	public abstract void publish(Tourney tourney);
	
}
