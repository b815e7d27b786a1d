/*
 * Models one match between two players: its current score, the score before its latest edit, and
 * finished and locked flags. It can be parcelled. updateStats changes the app user's cumulative
 * win, draw and loss counters when the user is one of the players. It treats Finished as meaning
 * that the previous score was already counted. So GoalsP1Prev and GoalsP2Prev must hold the old
 * score, and Finished its pre-edit value, when updateStats runs.
 */
package rockets.thetournamentmanager.classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import rockets.thetournamentmanager.utils.AppPreferences;

/**
 *
 * Cada una de las rondas de la competicion que enfrenta a dos
 * participantes de la misma. En ella se pueden registrar los
 * resultados intermedios antes de cerrarla.
 *
 * Se mantiene el resultado previo de los goles (GoalsP1Prev / GoalsP2Prev)
 * para poder corregir las estadisticas al modificar una ronda ya finalizada.
 *
 * Tambien se dispone de la variable booleana "Locked" que indica
 * si la ronda esta bloqueada o no.
 */
public class Round implements Parcelable
{
    /**
     * Used by the Parcel framework, including readParcelable of a Round, to rebuild instances
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public Round createFromParcel(Parcel in)
        {
            return new Round(in);
        }

        @Override
        public Round[] newArray(int size)
        {
            return new Round[size];
        }
    };


    private int IdTourney;
    private int IdRound;
    /**
     * Set only through setMatchDay or a Parcel; the six-argument constructor leaves it 0.
     */
    private int MatchDay;

    private Player Player1;
    private Player Player2;

    private int GoalsP1;
    private int GoalsP2;

    /**
     * Score before the latest edit, which updateStats uses to withdraw the outcome counted
     * earlier.
     */
    private int GoalsP1Prev;
    private int GoalsP2Prev;

    private boolean Finished;
    private boolean Locked;

    public Round()
    {
    }

    /**
     * Leaves MatchDay, both previous scores, Finished and Locked at 0 or false.
     */
    public Round(int p_id, int p_num_round, Player p_player1, Player p_player2, int p_goals1, int p_goals2)
    {
        setIdTourney(p_id);
        setIdRound(p_num_round);
        setPlayer1(p_player1);
        setPlayer2(p_player2);
        setGoalsP1(p_goals1);
        setGoalsP2(p_goals2);
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans travel as ints, and any nonzero
     * value means true.
     */
    public Round(Parcel source)
    {
        setIdTourney(source.readInt());
        setIdRound(source.readInt());
        setMatchDay(source.readInt());
        setPlayer1(source.readParcelable(Player.class.getClassLoader()));
        setPlayer2(source.readParcelable(Player.class.getClassLoader()));
        setGoalsP1(source.readInt());
        setGoalsP2(source.readInt());
        setGoalsP1Prev(source.readInt());
        setGoalsP2Prev(source.readInt());
        setFinished(source.readInt() != 0);
        setLocked(source.readInt() != 0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.getIdTourney());
        dest.writeInt(this.getIdRound());
        dest.writeInt(this.getMatchDay());
        dest.writeParcelable(this.getPlayer1(), flags);
        dest.writeParcelable(this.getPlayer2(), flags);
        dest.writeInt(this.getGoalsP1());
        dest.writeInt(this.getGoalsP2());
        dest.writeInt(this.getGoalsP1Prev());
        dest.writeInt(this.getGoalsP2Prev());
        dest.writeInt(this.Finished ? 1 : 0);
        dest.writeInt(this.Locked ? 1 : 0);
    }

    public int getIdRound() {return IdRound; }

    public void setIdRound(int numRound) { IdRound = numRound; }

    public int getIdTourney() {return IdTourney;}

    public void setIdTourney(int id) {this.IdTourney = id;}

    public Player getPlayer1()
    {
        return Player1;
    }

    /**
     * Takes a Parcelable so readParcelable's result can be passed straight in; anything that is
     * not a Player throws ClassCastException.
     */
    public void setPlayer1(Parcelable parcelable)
    {
        this.Player1 = (Player)parcelable;
    }

    public Player getPlayer2()
    {
        return Player2;
    }

    public void setPlayer2(Parcelable parcelable)
    {
        this.Player2 = (Player)parcelable;
    }

    public int getGoalsP1()
    {
        return GoalsP1;
    }

    public void setGoalsP1(int goalsP1)
    {
        GoalsP1 = goalsP1;
    }

    public int getGoalsP2()
    {
        return GoalsP2;
    }

    public void setGoalsP2(int goalsP2)
    {
        GoalsP2 = goalsP2;
    }

    public int getGoalsP1Prev()
    {
        return GoalsP1Prev;
    }

    public void setGoalsP1Prev(int goalsP1Prev)
    {
        GoalsP1Prev = goalsP1Prev;
    }

    public int getGoalsP2Prev()
    {
        return GoalsP2Prev;
    }

    public void setGoalsP2Prev(int goalsP2Prev)
    {
        GoalsP2Prev = goalsP2Prev;
    }

    public int getMatchDay() { return MatchDay; }

    public void setMatchDay(int matchDay) { MatchDay = matchDay;}

    public boolean isFinished()
    {
        return Finished;
    }

    public void setFinished(boolean finished)
    {
        Finished = finished;
    }

    public Player getWinner()
    {
        // Returns null on a draw; for example, 2-2 gives null and 3-1 gives Player1.
        return (this.GoalsP1 > this.GoalsP2) ? Player1 : (this.GoalsP2 > this.GoalsP1) ? Player2 : null;
    }

    public boolean isLocked()
    {
        return Locked;
    }

    public void setLocked(boolean locked)
    {
        Locked = locked;
    }

    /**
     * Both players and their names must be non-null, since getNombre().equals is called on each.
     */
    public void updateStats(Context p_context)
    {
        // Each add or sub call on appPrefs changes one of the user's stored counters.
        AppPreferences appPrefs = new AppPreferences(p_context);

        // Only a player whose name equals the stored user name affects the stats; if both names
        // match, both blocks run.
        if (this.getPlayer1().getNombre().equals(appPrefs.getUserName()))
        {
            if (this.getGoalsP1() > this.getGoalsP2())
            {
                // When Finished is true, the old outcome is swapped for the new one and the played
                // count stays the same; for example, previous 0-1 and now 2-1 runs subLose then
                // addWon.
                if (this.isFinished())
                {
                    // Same outcome as before, so the counters already match.
                    if (this.getGoalsP1Prev() > this.getGoalsP2Prev())
                    {

                    } else if (this.getGoalsP1Prev() < this.getGoalsP2Prev())
                    {
                        appPrefs.subLose();
                        appPrefs.addWon();
                    } else if (this.getGoalsP1Prev() == this.getGoalsP2Prev())
                    {
                        appPrefs.subDraw();
                        appPrefs.addWon();
                    }
                } else
                {
                    // First counted result for this round: add one played game and its outcome.
                    appPrefs.addPlayed();
                    appPrefs.addWon();
                }
            } else if (this.getGoalsP1() < this.getGoalsP2())
            {
                if (this.isFinished())
                {
                    if (this.getGoalsP1Prev() > this.getGoalsP2Prev())
                    {
                        appPrefs.subWon();
                        appPrefs.addLose();
                    } else if (this.getGoalsP1Prev() < this.getGoalsP2Prev())
                    {
                    } else if (this.getGoalsP1Prev() == this.getGoalsP2Prev())
                    {
                        appPrefs.subDraw();
                        appPrefs.addLose();
                    }
                } else
                {
                    appPrefs.addPlayed();
                    appPrefs.addLose();
                }
            } else if (this.getGoalsP1() == this.getGoalsP2())
            {
                if (this.isFinished())
                {
                    if (this.getGoalsP1Prev() > this.getGoalsP2Prev())
                    {
                        appPrefs.subWon();
                        appPrefs.addDraw();
                    } else if (this.getGoalsP1Prev() < this.getGoalsP2Prev())
                    {
                        appPrefs.subLose();
                        appPrefs.addDraw();

                    } else if (this.getGoalsP1Prev() == this.getGoalsP2Prev())
                    {
                    }
                } else
                {
                    appPrefs.addPlayed();
                    appPrefs.addDraw();
                }
            }
        }

        // Mirrors the Player1 block with the comparisons made from Player2's side.
        if (this.getPlayer2().getNombre().equals(appPrefs.getUserName()))
        {
            if (this.getGoalsP2() > this.getGoalsP1())
            {
                if (this.isFinished())
                {
                    if (this.getGoalsP2Prev() > this.getGoalsP1Prev())
                    {
                    } else if (this.getGoalsP2Prev() < this.getGoalsP1Prev())
                    {
                        appPrefs.subLose();
                        appPrefs.addWon();
                    } else if (this.getGoalsP1Prev() == this.getGoalsP2Prev())
                    {
                        appPrefs.subDraw();
                        appPrefs.addWon();
                    }
                } else
                {
                    appPrefs.addPlayed();
                    appPrefs.addWon();
                }
            } else if (this.getGoalsP2() < this.getGoalsP1())
            {
                if (this.isFinished())
                {
                    if (this.getGoalsP2Prev() > this.getGoalsP1Prev())
                    {
                        appPrefs.subWon();
                        appPrefs.addLose();
                    } else if (this.getGoalsP2Prev() < this.getGoalsP1Prev())
                    {
                    } else if (this.getGoalsP2Prev() == this.getGoalsP1Prev())
                    {
                        appPrefs.subDraw();
                        appPrefs.addLose();
                    }
                } else
                {
                    appPrefs.addPlayed();
                    appPrefs.addLose();
                }
            } else if (this.getGoalsP2() == this.getGoalsP1())
            {
                if (this.isFinished())
                {
                    if (this.getGoalsP2Prev() > this.getGoalsP1Prev())
                    {
                        appPrefs.subWon();
                        appPrefs.addDraw();
                    } else if (this.getGoalsP2Prev() < this.getGoalsP1Prev())
                    {
                        appPrefs.subLose();
                        appPrefs.addDraw();

                    } else if (this.getGoalsP2Prev() == this.getGoalsP1Prev())
                    {}
                } else
                {
                    appPrefs.addPlayed();
                    appPrefs.addDraw();
                }
            }
        }
    }
}
