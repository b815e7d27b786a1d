/*
 * Base competition model holding id, name, mode, state, creation and update dates, and the player
 * and round lists. It parcels itself and delegates saving, deleting, finishing, loading and round
 * writes to DatabaseHandler, using the Context given at construction. generateRound, isWinner and
 * getContentFacebook return fixed values here (null, false, ""), and generateTourney and
 * setRandomize do nothing. The Parcel and no-argument constructors leave context null, so database
 * methods on such instances get a null Context.
 */
package rockets.thetournamentmanager.classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rockets.thetournamentmanager.database.DatabaseHandler;

/**
 * Clase generalizada de las competiciones de la aplicacion.
 */
public class Tourney implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public Tourney createFromParcel(Parcel in)
        {
            return new Tourney(in);
        }

        @Override
        public Tourney[] newArray(int size)
        {
            return new Tourney[size];
        }
    };

    /**
     * Package-private and not parcelled.
     */
    Context context;
    /**
     * Stays 0 until set; insertRound and updateRound skip the database while it is 0 or negative.
     */
    int id;
    private String name;
    private int mode;
    private int state;
    private Date created;
    private Date updated;

    /**
     * Initialised here so readTypedList in the Parcel constructor has lists to fill and clear() in
     * the setters has a list to act on.
     */
    protected List<Player> players = new ArrayList<>();
    protected List<Round>  rounds  = new ArrayList<>();

    public Tourney()
    {
    }

    public Tourney(Context p_context)
    {
        super();
        context = p_context;
    }

    public Tourney(Parcel source)
    {
        // Dates travel as "yyyy-MM-dd HH:mm:ss" strings without milliseconds; if parsing fails,
        // the stack trace is printed and the date stays null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.id = source.readInt();
        this.name = source.readString();
        this.mode = source.readInt();
        this.state = source.readInt();
        try
        {
            this.created = dateFormat.parse(source.readString());
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        try
        {
            this.updated = dateFormat.parse(source.readString());
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Lists are read after the scalar fields, in the same order writeToParcel writes them.
        source.readTypedList(players,Player.CREATOR);
        source.readTypedList(rounds,Round.CREATOR);


    }

    /**
     * Does not set id or state, so both stay 0.
     */
    public Tourney(String p_name, int p_mode, ArrayList<Player> p_players, Context p_context)
    {
        context = p_context;
        this.setName(p_name);
        this.setMode(p_mode);
        this.setCreated(new Date());
        this.setUpdated(new Date());
        this.setPlayers(p_players);

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.mode);
        dest.writeInt(this.state);
        // created and updated must be non-null here, because format throws NullPointerException on
        // null.
        dest.writeString(dateFormat.format(this.created));
        dest.writeString(dateFormat.format(this.updated));
        dest.writeTypedList(this.players);
        dest.writeTypedList(this.rounds);
    }

    public int getID()
    {
        return this.id;
    }

    public void setID(int p_id)
    {
        this.id = p_id;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getNumPlayers()
    {
        return this.players.size();
    }

    public java.util.Date getCreated()
    {

        return created;
    }

    public void setCreated(Date created)
    {
        this.created = created;
    }

    public java.util.Date getUpdated()
    {
        return updated;
    }

    public void setUpdated(Date updated)
    {
        this.updated = updated;
    }

    public int getState()
    {
        return this.state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public List<Player> getPlayers()
    {
        // Returns the internal list itself, so changes made through it change this tourney.
        return this.players;
    }

    public List<Round> getRounds()
    {
        return this.rounds;
    }


    public int getMode()
    {
        return this.mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setSinglePlayer(Player name)
    {
        this.players.add(name);
    }

    public void setPlayers(ArrayList<Player> list)
    {
        // clear() empties the old list first, which also empties any reference taken earlier from
        // getPlayers. The field then gets a shallow clone of the argument, so later changes to the
        // caller's list do not reach this tourney, while the Player objects stay shared.
        this.players.clear();
        this.players = (List<Player>) list.clone();
    }
    public void setRandomize(boolean mode)
    {
    }

    public void setRounds(ArrayList<Round> list)
    {
        this.rounds.clear();
        // Same pattern as setPlayers: the old list is emptied and the field gets a shallow clone
        // of the argument.
        this.rounds = (List<Round>)list.clone();
    }

    public int save()
    {
        DatabaseHandler db = new DatabaseHandler(this.context);
        return db.addTourney(this);
    }

    public boolean delete()
    {
        DatabaseHandler db = new DatabaseHandler(this.context);
        return db.deleteTourney(this);
    }

    public boolean  finish(){
        DatabaseHandler db = new DatabaseHandler(this.context);
        return db.finishTourney(this);
    }

    public
    void loadById(int p_id)
    {

        DatabaseHandler db = new DatabaseHandler(this.context);
        db.loadTourneyById(p_id, this);
    }

    public int getNumRounds()
    {
        return this.rounds.size();
    }

    public Round generateRound()
    {
        return null;
    }

    public void generateTourney()
    {
    }

    public boolean insertRound(Round p_round)
    {
        // The round goes into the local list only after the database insert reports success; any
        // exception yields false.
        boolean success = false;
        try
        {
            if (this.id > 0)
            {
                DatabaseHandler db = new DatabaseHandler(this.context);
                success = db.addRound(this.id, p_round);
                if (success){
                    this.rounds.add(p_round);
                }
            }
        } catch (Exception e)
        {
            success = false;
        }
        return success;
    }

    // Metodo para actualizar una ronda en la base de datos
    public boolean updateRound(Round p_round)
    {
        boolean success = false;
        try
        {
            if (this.id > 0)
            {
                DatabaseHandler db = new DatabaseHandler(this.context);
                // Only the database is updated; the rounds list is left as is, and any exception
                // is swallowed and returns false.
                success = db.updateRoundResult(p_round);
            }
        } catch (Exception e) {
         }
        return success;
    }

    public boolean isWinner(Player p_player)
    {
        return false;
    }

    public boolean isFinished()
    {
        // Asks the database on every call instead of reading the state field.
        DatabaseHandler db = new DatabaseHandler(this.context);
        return db.isFinished(this);
    }

    public String getContentFacebook(Context pContext)
    {
        return "";
    }

}
